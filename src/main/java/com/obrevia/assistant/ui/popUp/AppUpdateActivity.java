/*
 * Asks for an update on a dialog-style screen whose behaviour hangs on a force flag read once in
 * onCreate. With the flag, outside touches don't close it, the later button is gone, and back
 * closes the task's activities. Without it, later and back finish only this screen. The update
 * button opens the app's market page and leaves this screen open.
 */
package com.obrevia.assistant.ui.popUp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrevia.assistant.R;

/**
 * Asks for an app update. A forced update (extra "is_force_app_update") has no "later": leaving
 * it closes the app.
 */
public class AppUpdateActivity extends AppCompatActivity {

    public static final String EXTRA_FORCE_UPDATE = "is_force_app_update";

    private boolean isForceUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        // An absent extra means the update is optional.
        isForceUpdate = getIntent().getBooleanExtra(EXTRA_FORCE_UPDATE, false);
        setFinishOnTouchOutside(!isForceUpdate);
        ((TextView) findViewById(R.id.dialogHeader)).setText(R.string.app_update_title);
        ((TextView) findViewById(R.id.dialogDesc)).setText(isForceUpdate ? R.string.app_update_force_desc : R.string.app_update_desc);
        Button update = findViewById(R.id.dialogPositiveBtn);
        update.setText(R.string.app_update_btn);
        // The screen is not finished here, so a forced prompt is still showing when the user
        // returns from the store.
        update.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName()))));
        Button later = findViewById(R.id.dialogNegativeBtn);
        later.setText(R.string.app_update_later);
        later.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> finish());
    }

    @Override
    public void onBackPressed() {
        if (isForceUpdate) {
            // finishAffinity also closes the activities below this one that share its affinity, so
            // back cannot lead past the prompt.
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }
}
