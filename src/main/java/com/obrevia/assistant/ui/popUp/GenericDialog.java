package com.obrevia.assistant.ui.popUp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obrevia.assistant.R;

/**
 * A dialog-styled screen that asks the user to log in, started for result with a header and a
 * description. "Log in" answers RESULT_CODE_LOGIN, "Close" answers RESULT_CODE_CLOSE, and back
 * answers RESULT_CANCELED.
 */
public class GenericDialog extends AppCompatActivity {

    public static final String DIALOG_HEADER = "generic_dialog_header";
    public static final String DIALOG_DESC = "generic_dialog_desc";
    public static final int REQUEST_CODE_DIALOG = 1201;
    public static final int RESULT_CODE_LOGIN = 1202;
    public static final int RESULT_CODE_CLOSE = 1203;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PopupDialog.showMessage(this, DIALOG_HEADER, DIALOG_DESC, R.string.generic_dialog_login, RESULT_CODE_LOGIN,
                R.string.generic_dialog_close, RESULT_CODE_CLOSE);
    }
}
