/*
 * Shows a two-button message about auto-start and can send the user to this app's system details
 * page. Both buttons finish the screen; the open button first starts the settings activity for the
 * app's package.
 */
package com.obrevia.assistant.ui.popUp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrevia.assistant.R;

/** Explains why auto-start must be allowed on phones that stop background apps, and opens the app's settings. */
public class AutoStartPermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialogHeader)).setText(R.string.auto_start_title);
        ((TextView) findViewById(R.id.dialogDesc)).setText(R.string.auto_start_desc);
        Button open = findViewById(R.id.dialogPositiveBtn);
        open.setText(R.string.auto_start_btn);
        open.setOnClickListener(v -> {
            // ACTION_APPLICATION_DETAILS_SETTINGS needs a "package:" URI naming the app. It opens
            // the app's general info page.
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)));
            // Finishing here means that coming back from settings lands on the screen beneath, not
            // on this prompt.
            finish();
        });
        Button close = findViewById(R.id.dialogNegativeBtn);
        close.setText(R.string.dialog_close);
        close.setOnClickListener(v -> finish());
    }
}
