package com.obrevia.assistant.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obrevia.assistant.R;

/**
 * Shown once, when the accessibility service is first connected: how the floating assistant
 * button works.
 */
public class DemoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        findViewById(R.id.btn_demo_done).setOnClickListener(v -> finish());
    }
}
