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
        showMessage(this, DIALOG_HEADER, DIALOG_DESC, R.string.dialog_ok, RESULT_CODE_LOGIN, R.string.dialog_close, Activity.RESULT_CANCELED);
    }

    /**
     * Shows the header and description the intent carries (under the given extra keys) with two
     * buttons, each of which closes the screen with its result.
     */
    static void showMessage(Activity activity, String headerKey, String descKey, int positiveText, int positiveResult,
                            int negativeText, int negativeResult) {
        activity.setContentView(R.layout.dialog_message);
        ((TextView) activity.findViewById(R.id.dialogHeader)).setText(activity.getIntent().getStringExtra(headerKey));
        ((TextView) activity.findViewById(R.id.dialogDesc)).setText(activity.getIntent().getStringExtra(descKey));
        Button positive = activity.findViewById(R.id.dialogPositiveBtn);
        positive.setText(positiveText);
        positive.setOnClickListener(v -> {
            activity.setResult(positiveResult);
            activity.finish();
        });
        Button negative = activity.findViewById(R.id.dialogNegativeBtn);
        negative.setText(negativeText);
        negative.setOnClickListener(v -> {
            activity.setResult(negativeResult);
            activity.finish();
        });
    }
}
