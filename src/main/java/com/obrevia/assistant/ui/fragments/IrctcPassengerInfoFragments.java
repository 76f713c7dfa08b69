/*
 * Builds the passenger form, fills it from irctcData when editing, and on Next checks the fields
 * in turn. Once they pass, it writes them into that same IrctcData object and hands it, with the
 * edit flag, to the payment fragment through TatkalBookingActivity. The bundle keys read in
 * onCreateView are the same ones written before moving on, so the flag and the object travel from
 * step to step.
 */
package com.obrevia.assistant.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.holders.IrctcData;
import com.obrevia.assistant.ui.activities.TatkalBookingActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Passenger step of the booking flow: the IRCTC login, the passenger and the mobile number that
 * the booking scripts fill in. Next passes irctcData on to the payment step.
 */
public class IrctcPassengerInfoFragments extends Fragment implements View.OnClickListener {

    private EditText loginIdEt, loginPasswordEt, nameEt, ageEt, mobileEt;
    private Spinner genderSpinner, berthSpinner;
    /**
     * Comes from the arguments and is changed in place on Next rather than rebuilt.
     */
    private IrctcData irctcData;
    /**
     * False unless the arguments say otherwise; when it is true, onCreateView expects irctcData to
     * be present so it can fill the form.
     */
    private boolean isEdit;

    public static IrctcPassengerInfoFragments newInstance(Bundle bundle) {
        IrctcPassengerInfoFragments fragment = new IrctcPassengerInfoFragments();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_irctc_passenger_info, container, false);
        loginIdEt = view.findViewById(R.id.irctc_passenger_login_id);
        loginPasswordEt = view.findViewById(R.id.irctc_passenger_login_password);
        nameEt = view.findViewById(R.id.irctc_passenger_name);
        ageEt = view.findViewById(R.id.irctc_passenger_age);
        mobileEt = view.findViewById(R.id.irctc_passenger_mobile);
        genderSpinner = setUpSpinner(view, R.id.irctc_passenger_gender, R.array.irctc_passenger_gender);
        berthSpinner = setUpSpinner(view, R.id.irctc_passenger_berth, R.array.irctc_passenger_berth);
        view.findViewById(R.id.irctc_passenger_next).setOnClickListener(this);
        // Both values must be read before the isEdit check below, because that check decides
        // whether the form is filled.
        if (getArguments() != null) {
            irctcData = getArguments().getParcelable("TATKAL_TRCTC_DATA");
            isEdit = getArguments().getBoolean("IS_TICKET_EDIT");
        }
        if (isEdit) {
            setValueFromDb();
        }
        return view;
    }

    /**
     * The adapter is backed by Arrays.asList, a fixed-size list, so adding or removing items
     * through the adapter would throw UnsupportedOperationException.
     */
    private Spinner setUpSpinner(View view, int id, int arrayId) {
        Spinner spinner = view.findViewById(id);
        List<String> items = Arrays.asList(getResources().getStringArray(arrayId));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return spinner;
    }

    private void setValueFromDb() {
        loginIdEt.setText(irctcData.getIrctcUserName());
        loginPasswordEt.setText(irctcData.getIrctcPassword());
        nameEt.setText(irctcData.getIrctcPassengerName());
        ageEt.setText(irctcData.getIrctcPassengerAge());
        mobileEt.setText(irctcData.getIrctcMobileNumber());
        select(genderSpinner, irctcData.getIrctcPassengerGender());
        select(berthSpinner, irctcData.getIrctcPassengerBerth());
    }

    /**
     * getAdapter returns a SpinnerAdapter; the cast holds because setUpSpinner installs an
     * ArrayAdapter<String> on both spinners.
     */
    @SuppressWarnings("unchecked")
    private static void select(Spinner spinner, String item) {
        int pos = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item);
        // getPosition gives -1 when the saved text is not among the array items, and the spinner
        // then keeps its current selection.
        if (pos >= 0) {
            spinner.setSelection(pos);
        }
    }

    @Override
    public void onClick(View view) {
        // Fields are checked in order, and only the first invalid one gets an error.
        String age = ageEt.getText().toString();
        if (TextUtils.isEmpty(loginIdEt.getText())) {
            loginIdEt.setError("Enter your IRCTC user ID");
        } else if (TextUtils.isEmpty(loginPasswordEt.getText())) {
            loginPasswordEt.setError("Enter your IRCTC password");
        } else if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
            nameEt.setError("Enter the passenger's name");
        } else if (TextUtils.isEmpty(age) || Integer.parseInt(age) < 1 || Integer.parseInt(age) > 125) {
            ageEt.setError("Enter a valid age");
        } else if (mobileEt.getText().length() != 10) {
            mobileEt.setError("Mobile number must be of 10 digits");
        } else {
            // Reached only when every check has passed; the values are written into irctcData
            // itself, which is then put in the next step's arguments.
            irctcData.setIrctcUserName(loginIdEt.getText().toString());
            irctcData.setIrctcPassword(loginPasswordEt.getText().toString());
            irctcData.setIrctcPassengerName(nameEt.getText().toString().trim());
            irctcData.setIrctcPassengerAge(age);
            irctcData.setIrctcPassengerGender(genderSpinner.getSelectedItem().toString());
            irctcData.setIrctcPassengerBerth(berthSpinner.getSelectedItem().toString());
            irctcData.setIrctcMobileNumber(mobileEt.getText().toString());
            // Uses the same two keys this fragment reads, carrying the edit flag forward
            // unchanged.
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_TICKET_EDIT", isEdit);
            bundle.putParcelable("TATKAL_TRCTC_DATA", irctcData);
            ((TatkalBookingActivity) getActivity()).loadFragment(IrctcPaymentsInfoFragments.newInstance(bundle), "IRCTC_PAYMENTS_INFO_FRAG");
        }
    }
}
