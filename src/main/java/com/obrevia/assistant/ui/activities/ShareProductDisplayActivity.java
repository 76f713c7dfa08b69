package com.obrevia.assistant.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obrevia.assistant.R;

/**
 * Opened from the share prompt notification: how to share a product page with the assistant.
 */
public class ShareProductDisplayActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_product_display);
        findViewById(R.id.btn_share_done).setOnClickListener(v -> finish());
    }
}
