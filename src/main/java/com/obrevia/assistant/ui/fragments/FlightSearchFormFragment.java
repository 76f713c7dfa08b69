/*
 * Collects a flight search (origin, destination, dates, journey type, traveller counts, cabin
 * class) in one FlightData and hands it to the hosting activity. The FlightData comes from the
 * "flight_data" argument or is created with defaults in onActivityCreated. Every picker then
 * writes into that same object: the date picker through onDateChangeListener, the airport picker
 * fragment through srcDestCallback, and the inner FlightDialog through setTravellers and
 * setCabinClass. A single onClick dispatches every tap by comparing the view against stored
 * fields. The search button validates the data before calling getAllFlightResult on FlightActivity
 * or FlightOverlayActivity.
 */
package com.obrevia.assistant.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.holders.FlightData;
import com.obrevia.assistant.ui.activities.FlightActivity;
import com.obrevia.assistant.ui.activities.FlightOverlayActivity;
import com.obrevia.listener.ResultCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Acts as the click listener for all of its own views and as the listener for the
 * one-way/round-trip radio group.
 */
public class FlightSearchFormFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "FlightFormFragment";
    private TextView originName, departureDate, returnDate;
    private TextView destinationName, travellersCount;
    private TextView originCode, destinationCode;
    private TextView errorMsgTv;
    private TextView classText;
    private LinearLayout srcContainer, destContainer, travellerContainer, cabinClassContainer;
    private LinearLayout departureDateContainer, returnDateContainer;
    private ImageButton backBtn;
    private Button flightBookBtn, cancelFlightBtn;
    private ImageButton cancelReturnDateBtn;
    private RadioGroup journeyGroup;
    private RadioButton oneWayJourney, roundTrip;

    /**
     * Shared working state that every picker and dialog writes into. It stays null until
     * onCreateView reads the arguments or onActivityCreated creates one, so click handlers depend
     * on onActivityCreated having run.
     */
    private FlightData flightData;
    private boolean isReturnDatePicker;
    /**
     * Holds the most recently opened dialog, whether it is in travellers mode or cabin mode.
     */
    private FlightDialog flightDialog;

    /**
     * The data travels under the "flight_data" key, and onCreateView reads it back under the same
     * key.
     */
    public static FlightSearchFormFragment newInstance(FlightData flightData) {
        FlightSearchFormFragment flightFragment = new FlightSearchFormFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("flight_data", flightData);
        flightFragment.setArguments(bundle);

        return flightFragment;
    }

    /**
     * With no arguments, flightData stays null, so onActivityCreated fills in the defaults.
     */
    public static FlightSearchFormFragment newInstance() {
        return new FlightSearchFormFragment();
    }

    public FlightSearchFormFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flight_search, container, false);

        // find all views and assigning to a variable
        backBtn = view.findViewById(R.id.ib_search_flight_form_back);

        srcContainer = view.findViewById(R.id.ll_origin);
        originName = view.findViewById(R.id.tv_origin_name);
        originCode = view.findViewById(R.id.tv_origin_code);

        destContainer = view.findViewById(R.id.ll_destination);
        destinationName = view.findViewById(R.id.tv_dest_name);
        destinationCode = view.findViewById(R.id.tv_dest_code);

        travellerContainer = view.findViewById(R.id.ll_travellers);
        travellersCount = view.findViewById(R.id.tv_travellers);

        departureDate = view.findViewById(R.id.tv_depart_date);
        departureDateContainer = view.findViewById(R.id.ll_depart_date);

        returnDate = view.findViewById(R.id.tv_return_date);
        returnDateContainer = view.findViewById(R.id.ll_return_date);

        cabinClassContainer = view.findViewById(R.id.ll_economy);
        classText = view.findViewById(R.id.tv_class_value);

        journeyGroup = view.findViewById(R.id.rd_group_journey);
        oneWayJourney = view.findViewById(R.id.rd_one_way_journey);
        roundTrip = view.findViewById(R.id.rd_round_tip_journey);

        flightBookBtn = view.findViewById(R.id.btn_book);
        cancelFlightBtn = view.findViewById(R.id.btn_cancel);

        cancelReturnDateBtn = view.findViewById(R.id.ib_cancel_return_date);
        errorMsgTv = view.findViewById(R.id.tv_error_msg);

        // attach listener to views
        backBtn.setOnClickListener(this);
        // Click listener to select source
        srcContainer.setOnClickListener(this);

        // Click listener to select destination
        destContainer.setOnClickListener(this);

        // click listenr to cancel return date
        cancelReturnDateBtn.setOnClickListener(this);

        flightBookBtn.setOnClickListener(this);
        cancelFlightBtn.setOnClickListener(this);

        // Click listener to show dialog where user can add number of passanger
        travellerContainer.setOnClickListener(this);

        // Click listener to show dialog where user select class
        cabinClassContainer.setOnClickListener(this);

        // Click listener to show date picker dialog to select depart date
        departureDateContainer.setOnClickListener(this);

        // clikc listener to show date picker dialog to select return date
        returnDateContainer.setOnClickListener(this);

        // listener to one way and round trip radiobutton
        journeyGroup.setOnCheckedChangeListener(this);


        // The host activity's type decides which buttons show. This check needs getActivity, which
        // is available once the view is being created.
        setUIVisibility();
        // Only stores the argument here. Filling the views waits for onActivityCreated, after
        // every view field has been found.
        Bundle bundle = getArguments();
        if (bundle != null) {
            flightData = bundle.getParcelable("flight_data");
        }

        return view;
    }

    /**
     * FlightActivity gets a back button and a "SEARCH" label. Any other host gets the cancel
     * button instead and keeps the book button's layout text.
     */
    private void setUIVisibility() {
        if (getActivity() instanceof FlightActivity){
            backBtn.setVisibility(View.VISIBLE);
            cancelFlightBtn.setVisibility(View.GONE);
            flightBookBtn.setText("SEARCH");
        } else {
            backBtn.setVisibility(View.GONE);
            cancelFlightBtn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the model and the views separately, without going through setTravellers. Departure
     * defaults to tomorrow: Calendar.add rolls over the month or year, and the result is formatted
     * as yyyy-MM-dd, the same shape onDateSet produces.
     */
    private void fillDefaultValue() {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.add(Calendar.DATE, 1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String sDepartureDate = simpleDateFormat.format(todayCalendar.getTime());

        // fill the default values
        flightData.setOriginPlace("New Delhi");
        flightData.setOriginCode("DEL");
        flightData.setDestinationPlace("Mumbai");
        flightData.setDestinationCode("BOM");
        flightData.setDepartureDate(sDepartureDate);

        flightData.setOneWayJourney(true);
        flightData.setAdults("1");
        flightData.setChildren("0");
        flightData.setInfants("0");
        flightData.setCabinClass("Economy");

        // Set view values
        originName.setText("New Delhi");
        originCode.setText("DEL");

        destinationName.setText("Mumbai");
        destinationCode.setText("BOM");

        departureDate.setText(sDepartureDate);
        returnDate.setText(getString(R.string.return_date));
        travellersCount.setText("1 Adult, 0 Child, 0 Infant");
        classText.setText("Economy");

        // The journey listener is already attached, so if this changes the checked button,
        // onCheckedChanged also runs and clears the model's return date.
        oneWayJourney.setChecked(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null means no argument was given, so defaults are applied. Otherwise a new FlightData is
        // built from the argument and the views are filled from it.
        if (flightData == null) {
            flightData = new FlightData();
            fillDefaultValue();
        } else {
            flightData = new FlightData(flightData);
            setUpUI();
        }
    }

    /**
     * Each field that is present is shown. A missing origin pair, destination pair or departure
     * date instead gets an error mark on its view, and that view keeps its layout text.
     */
    private void setUpUI() {
        if (flightData != null) {
            if (!TextUtils.isEmpty(flightData.getOriginPlace())
                    && !TextUtils.isEmpty(flightData.getOriginCode())) {
                originName.setText(flightData.getOriginPlace());
                originCode.setText(flightData.getOriginCode());
            } else {
                showError(originCode, "Make sure we got the correct source");
            }
            if (!TextUtils.isEmpty(flightData.getDestinationPlace())
                    && !TextUtils.isEmpty(flightData.getDestinationCode())) {
                destinationName.setText(flightData.getDestinationPlace());
                destinationCode.setText(flightData.getDestinationCode());
            } else {
                showError(destinationCode, "Make sure we got the correct destination");
            }

            if (!TextUtils.isEmpty(flightData.getDepartureDate())) {
                departureDate.setText(flightData.getDepartureDate());
            } else {
                showError(departureDate, "Make sure we got the correct date");
            }

            // Checking a radio button here goes through onCheckedChanged as well. Choosing one way
            // therefore also clears the model's return date, and choosing round trip sets the
            // model's one-way flag to false.
            if (flightData.isOneWayJourney()) {
                oneWayJourney.setChecked(true);
                returnDate.setText(getString(R.string.return_date));
            } else {
                roundTrip.setChecked(true);
                returnDate.setText(flightData.getReturnDate());
                cancelReturnDateBtn.setVisibility(View.VISIBLE);
            }
            classText.setText(flightData.getCabinClass());

            // The three counts are stored as strings and must parse as integers, or
            // Integer.parseInt throws NumberFormatException.
            setTravellers(Integer.parseInt(flightData.getAdults()),
                    Integer.parseInt(flightData.getChildren()), Integer.parseInt(flightData.getInfants()));

        }
    }

    /**
     * Marks the field with an inline error and also shows the message in the shared banner. When
     * several fields fail, the banner keeps only the last message.
     */
    private void showError(TextView textView, String error) {
        textView.setError(error);
        errorMsgTv.setText(error);
        errorMsgTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Any click hides the banner first, so an error shows only until the user's next action.
        errorMsgTv.setVisibility(View.GONE);
        if (view == flightBookBtn) {
            // A round trip with no return date is detected by the return field still showing the
            // R.string.return_date placeholder text, not by inspecting the model.
            if (!flightData.isOneWayJourney() && returnDate.getText().toString().equals(getString(R.string.return_date))) {
                returnDate.setError("Set return date");
                return;
            }

            // The return-date check above runs first, so a round trip missing its return date gets
            // the inline mark rather than the banner.
            if (!checkDataIsComplete(flightData)) {
                errorMsgTv.setText("check your details!");
                errorMsgTv.setVisibility(View.VISIBLE);
                return;
            }
            // The displayed city names are copied back before handing off. srcDestCallback
            // normally writes the same values to both the views and the model.
            flightData.setOriginPlace(originName.getText().toString());
            flightData.setDestinationPlace(destinationName.getText().toString());
            // Any host that is not a FlightOverlayActivity is cast to FlightActivity.
            if (getActivity() instanceof FlightOverlayActivity) {
                ((FlightOverlayActivity) getActivity()).getAllFlightResult(flightData);
            } else {
                ((FlightActivity) getActivity()).getAllFlightResult(flightData);
            }
        } else if (view == srcContainer) {
            // Clears the old error mark before the picker opens, so a fresh choice starts with no
            // error shown.
            originCode.setError(null);
            showSrcDestFrag(true, getActivity());
        } else if (view == destContainer) {
            destinationCode.setError(null);
            showSrcDestFrag(false, getActivity());
        } else if (view == travellerContainer) {
            // Opens in travellers mode seeded with the current counts. Changes reach flightData
            // only when OK calls setTravellers.
            flightDialog = new FlightDialog(getActivity(), flightData.getAdults(),
                    flightData.getChildren(), flightData.getInfants());
            flightDialog.show();
        } else if (view == cabinClassContainer) {
            // Passing false selects cabin mode. The current class is passed in so its radio button
            // can be preselected.
            flightDialog = new FlightDialog(getActivity(), false, flightData.getCabinClass());
            flightDialog.show();
        } else if (view == departureDateContainer) {
            // The departure picker resets the flag, so its date lands in the departure field even
            // if a return pick was abandoned.
            isReturnDatePicker = false;
            showDatePicker(flightData.getDepartureDate());
        } else if (view == returnDateContainer) {
            // Both date fields share one listener. This flag routes the next picked date to the
            // return field; onDateSet, or opening the departure picker, clears it again.
            isReturnDatePicker = true;
            // The clear button appears as soon as the return picker opens, whether or not a date
            // is then chosen.
            cancelReturnDateBtn.setVisibility(View.VISIBLE);
            showDatePicker(flightData.getReturnDate());
        } else if (view == cancelReturnDateBtn) {
            // Puts back the placeholder text that the search button's check looks for, which turns
            // the trip back into one way.
            returnDate.setText(getString(R.string.return_date));
            cancelReturnDateBtn.setVisibility(View.GONE);
            flightData.setOneWayJourney(true);
            oneWayJourney.setChecked(true);
        } else if (view.getId() == R.id.btn_cancel) {
            // Asks the host to handle going back. A host that is not a FlightOverlayActivity is
            // cast to FlightActivity.
            if (view.getContext() instanceof FlightOverlayActivity) {
                ((FlightOverlayActivity) getActivity()).setupBackEvent();
            } else {
                ((FlightActivity) getActivity()).setupBackEvent();
            }
        } else if (view == backBtn) {
            // The back button is visible only under FlightActivity (see setUIVisibility), so other
            // hosts are ignored here.
            if (getActivity() instanceof FlightActivity)
                ((FlightActivity) getActivity()).setupBackEvent();
        }
    }

    /**
     * Returns false when any of the five required fields is null or empty, since TextUtils.isEmpty
     * treats null as empty. The return date and the traveller counts are not checked here.
     */
    private boolean checkDataIsComplete(FlightData flightData) {
        boolean hasComplete = true;
        if (TextUtils.isEmpty(flightData.getOriginPlace())
                || TextUtils.isEmpty(flightData.getOriginCode())
                || TextUtils.isEmpty(flightData.getDestinationPlace())
                || TextUtils.isEmpty(flightData.getDestinationCode())
                || TextUtils.isEmpty(flightData.getDepartureDate())) {
            hasComplete = false;
        }

        return hasComplete;
    }


    /**
     * Opens the airport picker for the origin (true) or the destination (false). The choice comes
     * back through srcDestCallback.
     */
    private void showSrcDestFrag(boolean isSrcMenuClicked, Context context) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Uses add rather than replace, so the form stays underneath, and the back-stack entry
        // lets back return to it.
        ft.add(R.id.content_frame, SrcDestFlightFrag.newInstance(srcDestCallback, isSrcMenuClicked), "srcDestFrag");
        ft.addToBackStack("srcDestFrag");
        ft.commit();
    }

    /**
     * Shows a picker limited to the range from today to three months ahead, opened on defaultDate
     * when one is given.
     */
    private void showDatePicker(String defaultDate) {
        // The lower bound is today at midnight, so the whole of today can still be chosen.
        Calendar minDateCalendar = Calendar.getInstance();
        minDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
        minDateCalendar.set(Calendar.MINUTE, 0);
        minDateCalendar.set(Calendar.SECOND, 0);

        Calendar maxDateCalendar = Calendar.getInstance();
        // Calendar is lenient by default, so a month past December rolls into the next year. For
        // example, month index 10 plus 3 gives 13, which becomes month index 1 of the following
        // year.
        maxDateCalendar.set(Calendar.MONTH, maxDateCalendar.get(Calendar.MONTH) + 3);
        maxDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
        maxDateCalendar.set(Calendar.MINUTE, 0);
        maxDateCalendar.set(Calendar.SECOND, 0);

        // Both bounds are captured before minDateCalendar is reused below for the initial
        // selection. Swapping this order would move the minimum to defaultDate.
        long minDate = minDateCalendar.getTimeInMillis();
        long maxDate = maxDateCalendar.getTimeInMillis();

        // Expects yyyy-MM-dd. The middle part has 1 subtracted because Calendar months start at 0.
        // An empty value, such as the return date after switching to one way, opens the picker on
        // today.
        if (!TextUtils.isEmpty(defaultDate)) {
            String[] dateStr = defaultDate.split("-");
            minDateCalendar.set(Calendar.YEAR, Integer.parseInt(dateStr[0]));
            minDateCalendar.set(Calendar.MONTH, Integer.parseInt(dateStr[1]) - 1);
            minDateCalendar.set(Calendar.DATE, Integer.parseInt(dateStr[2]));
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), onDateChangeListener, minDateCalendar.get(Calendar.YEAR),
                minDateCalendar.get(Calendar.MONTH), minDateCalendar.get(Calendar.DATE));
        // Outside these bounds the picker will not let a date be chosen, but a defaultDate outside
        // them is not checked here.
        datePickerDialog.getDatePicker().setMinDate(minDate);
        datePickerDialog.getDatePicker().setMaxDate(maxDate);

        datePickerDialog.show();

    }


    /**
     * Builds a zero-padded yyyy-MM-dd string and routes it by isReturnDatePicker. DatePicker
     * months start at 0, so month 2 with dayOfMonth 5 becomes "03" and "05".
     */
    DatePickerDialog.OnDateSetListener onDateChangeListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            String mon = (month + 1) + "";
            if (mon.length() == 1) {
                mon = "0" + mon;
            }
            String dayMonth = dayOfMonth + "";
            if (dayMonth.length() == 1) {
                dayMonth = "0" + dayMonth;
            }

            // A return date turns the trip into a round trip and resets the flag, so the next pick
            // defaults to departure.
            if (isReturnDatePicker) {
                returnDate.setError(null);
                // Checking round trip also runs onCheckedChanged, which sets the one-way flag to
                // false just as the next line does.
                roundTrip.setChecked(true);
                flightData.setOneWayJourney(false);
                isReturnDatePicker = false;
                flightData.setReturnDate(year + "-" + mon + "-" + dayMonth);
                returnDate.setText(year + "-" + mon + "-" + dayMonth);
            } else {
                departureDate.setError(null);
                departureDate.setText(year + "-" + mon + "-" + dayMonth);
                flightData.setDepartureDate(year + "-" + mon + "-" + dayMonth);
            }
        }
    };

    /**
     * Receives the airport chosen in the picker fragment and writes the city and code to both the
     * views and flightData, on the side named by the "srcClicked" extra.
     */
    ResultCallBack<Intent> srcDestCallback = new ResultCallBack<Intent>() {
        @Override
        public void onSuccess(Intent result) {
            String cityName = result.getStringExtra("airport_city");
            String airportCode = result.getStringExtra("airport_code");
            // Defaults to true, so a result without the extra updates the origin.
            boolean isSrcClicked = result.getBooleanExtra("srcClicked", true);
            if (isSrcClicked) {
                originName.setText(cityName);
                originCode.setText(airportCode);
                flightData.setOriginPlace(cityName);
                flightData.setOriginCode(airportCode);
            } else {
                destinationName.setText(cityName);
                destinationCode.setText(airportCode);
                flightData.setDestinationPlace(cityName);
                flightData.setDestinationCode(airportCode);
            }
        }

        @Override
        public void onError(Throwable error) {

        }
    };

    /**
     * Called by FlightDialog's OK button. Stores the counts as strings and builds the summary
     * text, leaving out zero children or infants. For example, 2, 0, 1 gives "2 Adults 1 infants".
     */
    public void setTravellers(int adultCount, int childrenCount, int infantCount) {
        flightData.setAdults(adultCount + "");
        flightData.setChildren(childrenCount + "");
        flightData.setInfants(infantCount + "");

        String textToSet = adultCount + " Adults ";
        if (childrenCount > 0) {
            textToSet += childrenCount + " children ";
        }
        if (infantCount > 0) {
            textToSet += infantCount + " infants";
        }
        travellersCount.setText(textToSet);
        flightData.setAdults(adultCount + "");
        flightData.setChildren(childrenCount + "");
        flightData.setInfants(infantCount + "");
    }


    /**
     * Called by FlightDialog as soon as a cabin radio button is checked. It updates the label and
     * the model together.
     */
    public void setCabinClass(String textToShow) {
        classText.setText(textToShow);
        flightData.setCabinClass(textToShow);
    }

    /**
     * Runs for user taps and for programmatic setChecked calls alike, because the listener is
     * attached in onCreateView.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
        if (viewId == R.id.rd_one_way_journey) {
            flightData.setOneWayJourney(true);
            cancelReturnDateBtn.setVisibility(View.GONE);
            returnDate.setText(getString(R.string.return_date));
            // Clearing the stored return date makes the next return picker open on today.
            flightData.setReturnDate("");
        } else if (viewId == R.id.rd_round_tip_journey) {
            flightData.setOneWayJourney(false);
        }
    }


    // flight dialog class, used both for travellers count and cabin class selection
    public class FlightDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
        /**
         * Used for the toasts shown when a count change is refused.
         */
        private Context mContext;
        /**
         * Stays true unless the cabin constructor passes false, so the travellers constructor
         * always produces the counts view.
         */
        private boolean isTravellersCountDialog = true;

        private LinearLayout passengerSelectionLayout, cabinClassLayout;
        private TextView adultsTv, childrenTv, infantsTv;
        /**
         * Working counts changed by the plus and minus buttons. They reach the fragment only
         * through setTravellers on OK, so Cancel discards them.
         */
        private int adultsDialog, childrenDialog, infantsDialog;
        private ImageView adultsPlus, adultsMinus, childrenPlus,
                childrenMinus, infantsPlus, infantsMinus;
        private Button cancelBtn, okBtn;

        private RadioButton economyRd, businessRd, firstClassRd, premiumEconomyRd;
        private RadioGroup cabinClassSelection;
        /**
         * Label of the preselected or newly chosen cabin class, using the same strings as
         * setCabinClaseeValue.
         */
        private String selectedCabinClass;

        // travellers count constructor
        public FlightDialog(Context context, String adultsCount, String childrenCount, String infantCount) {
            super(context);
            mContext = context;
            // The strings come from FlightData and must parse as integers, or the constructor
            // throws NumberFormatException.
            adultsDialog = Integer.parseInt(adultsCount);
            childrenDialog = Integer.parseInt(childrenCount);
            infantsDialog = Integer.parseInt(infantCount);
        }

        // cabin class constructor
        public FlightDialog(Context context, boolean isTravellersCountDialog, String cabinClass) {
            super(context);
            mContext = context;
            // In this mode the counts stay at 0, but the passenger layout is hidden, so they are
            // not shown.
            selectedCabinClass = cabinClass;
            this.isTravellersCountDialog = isTravellersCountDialog;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The window feature has to be requested before setContentView, or Dialog throws an
            // AndroidRuntimeException.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialouge_flight);

            // find all views and assigning to a variable
            passengerSelectionLayout = findViewById(R.id.dialog_ll_add_passenger);
            cabinClassLayout = findViewById(R.id.dialog_ll_flight_class);

            adultsTv = findViewById(R.id.tv_adults_travellers);
            adultsPlus = findViewById(R.id.iv_adults_plus);

            childrenTv = findViewById(R.id.tv_children_travellers);
            adultsMinus = findViewById(R.id.iv_adults_minus);
            childrenPlus = findViewById(R.id.iv_children_plus);
            childrenMinus = findViewById(R.id.iv_children_minus);

            infantsTv = findViewById(R.id.tv_infants_travellers);
            infantsPlus = findViewById(R.id.iv_infants_plus);
            infantsMinus = findViewById(R.id.iv_infants_minus);

            cancelBtn = findViewById(R.id.cancel_btn);
            okBtn = findViewById(R.id.of_btn);

            // cabin class radio button
            cabinClassSelection = findViewById(R.id.rg_cabin_class);
            economyRd = findViewById(R.id.rd_class_economy);
            businessRd = findViewById(R.id.rd_class_business);
            firstClassRd = findViewById(R.id.rd_class_first_class);
            premiumEconomyRd = findViewById(R.id.rd_class_premium_economy);

            // set click listener on each view
            adultsPlus.setOnClickListener(this);
            adultsMinus.setOnClickListener(this);
            childrenPlus.setOnClickListener(this);
            childrenMinus.setOnClickListener(this);
            infantsPlus.setOnClickListener(this);
            infantsMinus.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            okBtn.setOnClickListener(this);

            // cabin class radio button
            cabinClassSelection.setOnCheckedChangeListener(this);

            // set view values
            adultsTv.setText(adultsDialog + "");
            childrenTv.setText(childrenDialog + "");
            infantsTv.setText(infantsDialog + "");

            // set the layout visibility as per the dialog type
            if (isTravellersCountDialog) {
                // One layout holds both modes, and only the section for the current mode is shown.
                passengerSelectionLayout.setVisibility(View.VISIBLE);
                cabinClassLayout.setVisibility(View.GONE);
            } else {
                cabinClassLayout.setVisibility(View.VISIBLE);
                passengerSelectionLayout.setVisibility(View.GONE);
                setCabinClaseeValue();
            }
        }

        /**
         * Checks the radio button whose label matches selectedCabinClass. The value must not be
         * null, because a switch on a null String throws. An unmatched label leaves no button
         * checked.
         */
        private void setCabinClaseeValue() {
            switch (selectedCabinClass) {
                case "Economy":
                    economyRd.setChecked(true);
                    break;
                case "Business":
                    businessRd.setChecked(true);
                    break;
                case "First Class":
                    firstClassRd.setChecked(true);
                    break;
                case "Premium Economy":
                    premiumEconomyRd.setChecked(true);
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            // Only OK commits the counts to the fragment. It always calls setTravellers, even when
            // nothing changed.
            if (view == okBtn) {
                setTravellers(adultsDialog, childrenDialog, infantsDialog);
                this.dismiss();
            } else if (view == cancelBtn) {
                this.dismiss();
            } else if (view == adultsPlus) {
                adultsDialog++;
            } else if (view == adultsMinus && adultsDialog > 1) {
                // Adults never drop below 1, because of the guard in the condition, or below the
                // infant count. For example, 2 adults with 2 infants refuses the decrease and
                // shows a toast, while 3 adults with 2 infants goes down to 2.
                if (adultsDialog <= infantsDialog) {
                    Toast.makeText(mContext, "Number of adults can not lessser than infants",
                            Toast.LENGTH_SHORT).show();
                } else {
                    adultsDialog--;
                }
            } else if (view == childrenPlus) {
                childrenDialog++;
            } else if (view == childrenMinus && childrenDialog > 0) {
                childrenDialog--;
            } else if (view == infantsPlus) {
                // Infants may not exceed adults. For example, 1 adult with 1 infant refuses
                // another infant and shows a toast.
                if (infantsDialog >= adultsDialog) {
                    Toast.makeText(mContext, "Infants can not greater than adults count",
                            Toast.LENGTH_SHORT).show();
                } else {
                    infantsDialog++;
                }
            } else if (view == infantsMinus && infantsDialog > 0) {
                infantsDialog--;
            } else if (view.getId() == R.id.btn_cancel) {
                this.onBackPressed();
            }

            // Refreshes all three counters after every click, including refused changes.
            adultsTv.setText(adultsDialog + "");
            childrenTv.setText(childrenDialog + "");
            infantsTv.setText(infantsDialog + "");
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
            // Stores the chosen label, pushes it straight to the fragment through setCabinClass
            // and closes the dialog, so a cabin choice takes effect without pressing OK.
            switch (viewId) {
                case R.id.rd_class_business:
                    businessRd.setChecked(true);
                    selectedCabinClass = "Business";
                    break;
                case R.id.rd_class_economy:
                    economyRd.setChecked(true);
                    selectedCabinClass = "Economy";
                    break;
                case R.id.rd_class_first_class:
                    firstClassRd.setChecked(true);
                    selectedCabinClass = "First Class";
                    break;
                case R.id.rd_class_premium_economy:
                    premiumEconomyRd.setChecked(true);
                    selectedCabinClass = "Premium Economy";
                    break;
            }
            setCabinClass(selectedCabinClass);
            FlightDialog.this.dismiss();
        }
    }

}
