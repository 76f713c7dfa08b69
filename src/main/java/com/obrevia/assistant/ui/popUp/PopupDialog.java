package com.obrevia.assistant.ui.popUp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrevia.assistant.R;

/**
 * A dialog-styled screen with a header, a description and two buttons; started for result. The
 * positive button answers RESULT_CODE_LOGIN (the caller goes on, e.g. to the permission screen),
 * the other one or back answers RESULT_CANCELED.
 */
public class PopupDialog extends AppCompatActivity {

    public static final String DIALOG_HEADER = "popup_dialog_header";
    public static final String DIALOG_DESC = "popup_dialog_desc";
    public static final int REQUEST_CODE_DIALOG = 1301;
    public static final int RESULT_CODE_LOGIN = 1302;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialogHeader)).setText(getIntent().getStringExtra(DIALOG_HEADER));
        ((TextView) findViewById(R.id.dialogDesc)).setText(getIntent().getStringExtra(DIALOG_DESC));
        Button positive = findViewById(R.id.dialogPositiveBtn);
        positive.setText(R.string.dialog_ok);
        positive.setOnClickListener(v -> {
            setResult(RESULT_CODE_LOGIN);
            finish();
        });
        Button negative = findViewById(R.id.dialogNegativeBtn);
        negative.setText(R.string.dialog_close);
        negative.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
    }
}
