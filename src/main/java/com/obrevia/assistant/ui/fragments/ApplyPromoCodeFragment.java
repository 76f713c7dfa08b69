/*
 * Takes a referral code from the input and checks it locally: an empty or blank code puts an error
 * on the field and goes no further. Any other code is sent through ReferralPresenter, and either
 * the success message or the error's message is written into the result text. Each tap creates a
 * new presenter and a new request.
 */
package com.obrevia.assistant.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obrevia.assistant.R;
import com.obrevia.assistant.network.NetworkCallback;
import com.obrevia.assistant.presenters.ReferralPresenter;
import com.obrevia.assistant.utils.NetworkException;

/**
 * Refer and earn page where the user applies a friend's referral code; the server's answer is
 * shown below the button.
 */
public class ApplyPromoCodeFragment extends Fragment implements View.OnClickListener {
    private EditText codeInput;
    private TextView result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_promo_code, container, false);
        codeInput = view.findViewById(R.id.et_referral_code);
        result = view.findViewById(R.id.tv_apply_result);
        view.findViewById(R.id.btn_apply_code).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The input is trimmed before the check. "  ab12 " is sent as "ab12", while "   " becomes
        // empty and is stopped here.
        String code = codeInput.getText().toString().trim();
        if (code.isEmpty()) {
            codeInput.setError(getString(R.string.refer_code_input_hint));
            return;
        }
        new ReferralPresenter(getActivity()).applyPromoCode(code, new NetworkCallback<String>() {
            @Override
            public void successCallBack(String message) {
                result.setText(message);
            }

            @Override
            public void errorCallback(NetworkException error) {
                // Errors go into the same TextView as successes, so it shows whichever reply
                // arrived last.
                result.setText(error.getMessage());
            }
        });
    }
}
