/*
 * Collects the journey details for a ticket (origin, destination, date, train number, class and an
 * optional boarding station) and writes them into a shared IrctcData object before moving on to
 * the passenger step. One onClick handler routes taps on the bound fields. The station fields open
 * a selection fragment on the activity's back stack, and its result comes back through
 * resultCallBack. The date field opens a date picker limited to a range, and the train field opens
 * a dialog for entering a number. In edit mode the fields are prefilled from the arguments, and
 * the class is converted between display labels and short codes in both directions.
 */
package com.obrevia.assistant.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevia.assistant.R;
import com.obrevia.assistant.adapters.IrctcTrainAdapter;
import com.obrevia.assistant.models.TrainModel.TrainBetween;
import com.obrevia.assistant.models.holders.IrctcData;
import com.obrevia.assistant.ui.activities.TatkalBookingActivity;
import com.obrevia.listener.ResultCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IrctcTripDetailsFragment extends Fragment implements IrctcTrainAdapter.Callback {

    /**
     * Used as both the transaction tag and the back-stack entry name for the station selection
     * fragment; getCurrentFragment finds the fragment by looking up the top entry's name as a tag,
     * so the two must stay equal.
     */
    private static final String STATION_SELECTION_FRAG = "station_selection_frag";
    @BindView(R.id.irctc_trip_from)
    EditText tripFromTv;
    @BindView(R.id.irctc_trip_to)
    EditText tripToTv;
    @BindView(R.id.irctc_trip_date)
    EditText tripDateTv;
    @BindView(R.id.irctc_trip_train_num)
    EditText trainNumberEt;
    @BindView(R.id.irctc_trip_class)
    Spinner tripClassSpinner;
    @BindView(R.id.irctc_trip_boarding_Station)
    EditText boardingStationEt;
    @BindView(R.id.irctc_trip_next)
    Button nextBtn;

    private RecyclerView trainList;
    private IrctcTrainAdapter trainAdapter;
    /**
     * Ticket data received through the arguments; the Next button writes the form into this same
     * object and passes it on to the passenger fragment. It stays null when no arguments were
     * given.
     */
    private IrctcData irctcData;
    /**
     * Read from the arguments; when true, onCreateView prefills the form, and the value is
     * forwarded unchanged to the next fragment.
     */
    private boolean isEdit;
    /**
     * Must be set before the station selection fragment opens, because resultCallBack reads it to
     * choose the origin field (true) or the destination field (false).
     */
    private boolean isFromStationSelection;
    /**
     * Replaced by a new dialog on each showTrainPicker call; hideProgressBar,
     * showEnterTrainNumManuallyEditTextView and onClickItem all act on whichever instance was
     * created last.
     */
    private Dialog trainPicker;
    /**
     * date keeps the last picked value as dd-MM-yyyy; dayOfWeek keeps the short weekday name
     * computed in showTrainPicker.
     */
    private String date = null, dayOfWeek;

    /**
     * Train-list lookup callback; on either outcome it hides the dialog's progress views, shows a
     * toast and reveals the manual train-number row, so trainPicker must already exist when it
     * fires.
     */
    ResultCallBack<List<TrainBetween>> trainCallback = new ResultCallBack<List<TrainBetween>>() {
        @Override
        public void onSuccess(List<TrainBetween> object) {
            hideProgressBar();
            showEnterTrainNumManuallyEditTextView();
        }

        @Override
        public void onError(Throwable error) {
            showEnterTrainNumManuallyEditTextView();
            hideProgressBar();
        }
    };

    DatePickerDialog.OnDateSetListener onDateChangeListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, hence the +1; month and day are padded to two
            // digits so the text matches the dd-MM-yyyy pattern that showTrainPicker parses back.
            // For example, monthOfYear 2 and dayOfMonth 5 give "05-03-" followed by the year.
            String month = "" + (monthOfYear + 1);
            if (month.length() == 1) {
                month = "0" + month;
            }
            String day = "" + dayOfMonth;
            if (day.length() == 1) {
                day = "0" + day;
            }
            date = "" + day + "-" + month + "-" + year;
            tripDateTv.setText(date);
        }
    };


    /**
     * Receives the station chosen in the selection fragment, removes that fragment first, then
     * writes the value into the field selected by isFromStationSelection; errors are ignored.
     */
    ResultCallBack<String> resultCallBack = new ResultCallBack<String>() {
        @Override
        public void onSuccess(String object) {
            removeStationSelectionFrag();
            if (isFromStationSelection) {
                tripFromTv.setText(object);
            } else {
                tripToTv.setText(object);
            }

        }

        @Override
        public void onError(Throwable error) {

        }
    };

    /**
     * The bundle is expected to carry "TATKAL_TRCTC_DATA" and "IS_TICKET_EDIT", which readArgsData
     * reads.
     */
    public static IrctcTripDetailsFragment newInstance(Bundle bundle) {
        IrctcTripDetailsFragment irctcTripDetailsFragment = new IrctcTripDetailsFragment();
        irctcTripDetailsFragment.setArguments(bundle);
        return irctcTripDetailsFragment;
    }

    private void hideProgressBar() {
        trainPicker.findViewById(R.id.train_dialog_pb).setVisibility(View.GONE);
        trainPicker.findViewById(R.id.tv_search_train_info).setVisibility(View.GONE);
    }

    private void showEnterTrainNumManuallyEditTextView() {
        Toast.makeText(getContext(), "No train found for this route!",
                Toast.LENGTH_SHORT).show();
        trainPicker.findViewById(R.id.ll_manual_train_number).setVisibility(View.VISIBLE);
        trainPicker.findViewById(R.id.ll_manual_train_number).setVisibility(View.VISIBLE);

    }

    /**
     * Splits each train's day string on "~" and passes the entries from index 1 onward, with that
     * index as the day number, to setRunsOnDayInTrainModel; index 0 is skipped. For example,
     * "A~Y~N" gives Monday true and Tuesday false.
     */
    private void prepareTrains(List<TrainBetween> trains, String dayOfWeek) {
        String[] days;
        for (int i = 0; i < trains.size(); i++) {
            TrainBetween train = trains.get(i);
            days = trains.get(i).getTrainDays().split("~");
            for (int j = 1; j < days.length; j++) {
                setRunsOnDayInTrainModel(train, days[j], j);
            }
        }
    }


    /**
     * Maps day numbers 1 to 7 onto the Monday-to-Sunday flags of the train's run model. Only the
     * exact string "Y" sets a flag true; any other text sets it false, and a number outside 1 to 7
     * changes nothing.
     */
    private void setRunsOnDayInTrainModel(TrainBetween train, String runs, int day) {
        switch (day) {
            case 1:
                if (runs.equals("Y")) {
                    train.getTrainRuns().setMON(true);
                } else {
                    train.getTrainRuns().setMON(false);
                }
                break;
            case 2:
                if (runs.equals("Y")) {
                    train.getTrainRuns().setTUE(true);
                } else {
                    train.getTrainRuns().setTUE(false);
                }
                break;
            case 3:
                if (runs.equals("Y")) {
                    train.getTrainRuns().setWED(true);
                } else {
                    train.getTrainRuns().setWED(false);
                }
                break;
            case 4:
                if (runs.equals("Y")) {
                    train.getTrainRuns().setTHU(true);
                } else {
                    train.getTrainRuns().setTHU(false);
                }
                break;
            case 5:
                if (runs.equals("Y")) {
                    train.getTrainRuns().setFRI(true);
                } else {
                    train.getTrainRuns().setFRI(false);
                }
                break;
            case 6:
                if (runs.equals("Y")) {
                    train.getTrainRuns().setSAT(true);
                } else {
                    train.getTrainRuns().setSAT(false);
                }
                break;
            case 7:
                if (runs.equals("Y")) {
                    train.getTrainRuns().setSUN(true);
                } else {
                    train.getTrainRuns().setSUN(false);
                }
                break;
        }
    }

    /**
     * Removes the fragment found for the newest back-stack entry, then pops that entry, so both
     * the container and the back stack lose the selection screen. Does nothing when the back stack
     * is empty.
     */
    private void removeStationSelectionFrag() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * The condition holds whenever the back stack has at least one entry; the method then returns
     * the fragment whose tag equals that entry's name, or null if none has that tag.
     */
    private Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() - 1 != -1) {
            return fragmentManager
                    .findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1)
                            .getName());
        } else
            return null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_irctc_trip_details, container, false);
        ButterKnife.bind(this, view);
        // Must run before setValueFromDb, which needs irctcData and isEdit to be set.
        readArgsData();
        // add drawables to edit texts
        tripDateTv.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_calendar_icon), null);
        trainNumberEt.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getActivity(), R.drawable.ic_train_green_24dp), null);
        // The spinner order comes from this string array; getSelectedClass matches its labels and
        // getSpinnerPos assumes its positions.
        List<String> classes = Arrays.asList(getResources().getStringArray(R.array.irctc_journey_details_class));
        ArrayAdapter<String> classAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, classes);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tripClassSpinner.setAdapter(classAdapter);

        if (isEdit) {
            setValueFromDb();
        }
        return view;
    }

    private void readArgsData() {
        if (getArguments() != null) {
            irctcData = getArguments().getParcelable("TATKAL_TRCTC_DATA");
            isEdit = getArguments().getBoolean("IS_TICKET_EDIT");
        }
    }

    /**
     * Needs a non-null irctcData, which edit mode supplies. The boarding station is written only
     * when a non-empty one is stored, so the field otherwise keeps its layout default.
     */
    private void setValueFromDb() {
        tripFromTv.setText(irctcData.getIrctcFromStation());
        tripToTv.setText(irctcData.getIrctcToStation());
        tripDateTv.setText(irctcData.getIrctcJourneyDate());
        trainNumberEt.setText(irctcData.getIrctcTrainNumber());
        int spinnerPos = getSpinnerPos(irctcData.getIrctcClass());
        tripClassSpinner.setSelection(spinnerPos);

        if (!TextUtils.isEmpty(irctcData.getIrctcBoardingStation())) {
            boardingStationEt.setText(irctcData.getIrctcBoardingStation());
        }
    }

    /**
     * Dispatches by comparing the clicked view with the bound field references.
     */
    @OnClick({R.id.irctc_trip_from, R.id.irctc_trip_to, R.id.irctc_trip_date, R.id.irctc_trip_train_num, R.id.irctc_trip_next})
    public void onClick(View view) {
        if (view == tripFromTv) {
            isFromStationSelection = true;
            tripToTv.setError(null);
            openStationSelectionFrag();
        } else if (view == tripToTv) {
            isFromStationSelection = false;
            tripFromTv.setError(null);
            openStationSelectionFrag();
        } else if (view == tripDateTv) {
            tripDateTv.setError(null);
            showDatePicker();
        } else if (view == trainNumberEt) {

            // A train can only be chosen after a date, because showTrainPicker parses the date to
            // show the weekday.
            if (TextUtils.isEmpty(tripDateTv.getText())) {
                Drawable errorDrawable = getResources().getDrawable(R.drawable.ic_custom_error_icon);
                errorDrawable.setBounds(0, 0, errorDrawable.getIntrinsicWidth(), errorDrawable.getIntrinsicHeight());
                tripDateTv.setError("Select date first!", errorDrawable);
                Toast.makeText(getContext(), "Select date first!", Toast.LENGTH_SHORT).show();
            } else {
                showTrainPicker();
            }
        } else if (view == nextBtn) {
            Drawable errorDrawable = getResources().getDrawable(R.drawable.ic_custom_error_icon);
            errorDrawable.setBounds(0, 0, errorDrawable.getIntrinsicWidth(), errorDrawable.getIntrinsicHeight());
            // Checks the fields in order and flags only the first empty one; later fields are not
            // marked until the earlier ones are filled.
            if (TextUtils.isEmpty(tripFromTv.getText().toString())) {
                tripFromTv.setError("Enter valid station name", errorDrawable);
            } else if (TextUtils.isEmpty(tripToTv.getText().toString())) {
                tripToTv.setError("Enter valid station name", errorDrawable);
            } else if (TextUtils.isEmpty(trainNumberEt.getText().toString())) {
                trainNumberEt.setError("Enter valid train number", errorDrawable);
            } else if (TextUtils.isEmpty(tripDateTv.getText())) {
                tripDateTv.setError("Enter date", errorDrawable);
            } else {
                // Reached only when origin, destination, train number and date are all non-empty.
                // The class is stored as its short code and the quota as "0"; an empty boarding
                // field leaves any stored boarding station unchanged.
                irctcData.setIrctcFromStation(tripFromTv.getText().toString());
                irctcData.setIrctcToStation(tripToTv.getText().toString());
                irctcData.setIrctcJourneyDate(tripDateTv.getText().toString());
                irctcData.setIrctcTrainNumber(trainNumberEt.getText().toString());
                String selectedClass = getSelectedClass(tripClassSpinner.getSelectedItem().toString());
                irctcData.setIrctcClass(selectedClass);
                String selectedQuota = getSelectedQuota("");
                irctcData.setIrctcQuota(selectedQuota);
                if (!TextUtils.isEmpty(boardingStationEt.getText().toString())) {
                    irctcData.setIrctcBoardingStation(boardingStationEt.getText().toString());
                }
                // Forwards the same edit flag and the updated data object; the host activity must
                // be a TatkalBookingActivity, because of the cast below.
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_TICKET_EDIT", isEdit);
                bundle.putParcelable("TATKAL_TRCTC_DATA", irctcData);
                IrctcPassengerInfoFragments passengerInfoFragment = IrctcPassengerInfoFragments.newInstance(bundle);
                ((TatkalBookingActivity) getActivity()).loadFragment(passengerInfoFragment, "IRCTC_PAYMENT_FRAG");
            }
        }
    }

    /**
     * Builds a fresh dialog on each call. The station labels show only the text before the first
     * "-"; for example, "ABC-XYZ" is shown as "ABC".
     */
    private void showTrainPicker() {
        trainPicker = new Dialog(getContext());
        trainPicker.setContentView(R.layout.irctc_train_dialog);
        trainPicker.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        trainList = trainPicker.findViewById(R.id.train_dialog_rv);
        trainList.setHasFixedSize(true);
        trainList.setLayoutManager(new LinearLayoutManager(getContext()));

        ((TextView) trainPicker.findViewById(R.id.irctc_train_dialog_tv_from)).setText(tripFromTv.getText().toString().split("-")[0]);
        ((TextView) trainPicker.findViewById(R.id.irctc_train_dialog_tv_to)).setText(tripToTv.getText().toString().split("-")[0]);
        ((TextView) trainPicker.findViewById(R.id.irctc_train_dialog_date)).setText(tripDateTv.getText());
        // The dd-MM-yyyy pattern matches the text written by onDateChangeListener. "EEE" gives the
        // short weekday name in the default locale, which is then uppercased, for example "MON".
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String dateToStr = tripDateTv.getText().toString();
        Date myDate;
        try {
            myDate = formatter.parse(dateToStr);
        } catch (ParseException e) {
            e.printStackTrace();
            myDate = null;
        }
        dayOfWeek = new SimpleDateFormat("EEE").format(myDate);
        ((TextView) trainPicker.findViewById(R.id.irctc_train_dialog_day)).setText(dayOfWeek.toUpperCase());

        trainPicker.show();

        // Accepts only input exactly five characters long; only the length is checked. For
        // example, "1234" gets an error icon and a toast, and the dialog stays open.
        trainPicker.findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText cusTrainNumber = trainPicker.findViewById(R.id.dialog_train_num_manually);
                String trainNumber = cusTrainNumber.getText().toString();
                if (!TextUtils.isEmpty(trainNumber) && trainNumber.length() == 5) {
                    trainNumberEt.setText(trainNumber);
                    trainPicker.dismiss();
                } else {
                    Drawable errorDrawable = getResources().getDrawable(R.drawable.ic_custom_error_icon);
                    errorDrawable.setBounds(0, 0, errorDrawable.getIntrinsicWidth(), errorDrawable.getIntrinsicHeight());
                    cusTrainNumber.setError("Invalid Train Number", errorDrawable);
                    Toast.makeText(getContext(), "Train number must be of 5-digit.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        trainPicker.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trainPicker.dismiss();
            }
        });
    }


    /**
     * Returns "0" for any input, including the empty string that onClick passes.
     */
    private String getSelectedQuota(String quotaStr) {
        switch (quotaStr) {
            default:
                return "0";
        }
    }

    /**
     * Turns a spinner label into a short class code; an unmatched label gives the empty string.
     */
    private String getSelectedClass(String classStr) {
        switch (classStr) {
            case "1 AC":
                return "1A";
            case "2 AC":
                return "2A";
            case "3 AC":
                return "3A";
            case "Sleeper":
                return "SL";
            case "Chair Car":
                return "CC";
            case "Second Seating":
                return "2S";
            case "First Class":
                return "FC";
            default:
                return "";
        }
    }

    /**
     * Inverse of getSelectedClass, used when prefilling in edit mode. Positions 0 to 6 assume the
     * array order SL, 3A, 2A, 1A, 2S, CC, FC. An unknown code falls back to 0.
     */
    private int getSpinnerPos(String classStr) {
        switch (classStr) {
            case "1A":
                return 3;
            case "2A":
                return 2;
            case "3A":
                return 1;
            case "SL":
                return 0;
            case "CC":
                return 5;
            case "2S":
                return 4;
            case "FC":
                return 6;
            default:
                return 0;
        }
    }


    /**
     * Adds the selection fragment on top of this one rather than replacing it, so this fragment
     * and its field values stay underneath. The tag and the back-stack name are the same string,
     * which getCurrentFragment relies on.
     */
    private void openStationSelectionFrag() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_tatkal_booking, IrctcRailwayStationSelectionFrag.newInstance(resultCallBack, isFromStationSelection), STATION_SELECTION_FRAG);
        transaction.addToBackStack(STATION_SELECTION_FRAG);
        transaction.commit();
    }

    /**
     * Limits the choice to the range from today at midnight to three months ahead. Setting MONTH
     * past December rolls into the next year, because Calendar is lenient by default; for example,
     * month index 10 plus 3 becomes February of the following year.
     */
    private void showDatePicker() {
        Calendar minDate = Calendar.getInstance();
        minDate.set(Calendar.HOUR_OF_DAY, 0);
        minDate.set(Calendar.MINUTE, 0);
        minDate.set(Calendar.SECOND, 0);
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.MONTH, maxDate.get(Calendar.MONTH) + 3);
        maxDate.set(Calendar.HOUR_OF_DAY, 0);
        maxDate.set(Calendar.MINUTE, 0);
        maxDate.set(Calendar.SECOND, 0);

        long minDateTime = minDate.getTimeInMillis();
        long maxDateTime = maxDate.getTimeInMillis();

        // The picker opens on today's date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), onDateChangeListener, minDate.get(Calendar.YEAR),
                minDate.get(Calendar.MONTH), minDate.get(Calendar.DATE));
        datePickerDialog.getDatePicker().setMinDate(minDateTime);
        datePickerDialog.getDatePicker().setMaxDate(maxDateTime);
        datePickerDialog.show();
    }


    /**
     * Adapter callback for a chosen train: fills the train field and closes the current dialog, so
     * trainPicker must be set.
     */
    @Override
    public void onClickItem(String trainNum) {
        trainNumberEt.setText(trainNum);
        trainPicker.dismiss();
    }
}
