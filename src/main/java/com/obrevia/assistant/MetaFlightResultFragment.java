/*
 * Shows the route, dates and flight offers of one search, and the state of that search. Each
 * public setter only stores the journey, the search data or one of four states and then calls
 * render, which rebuilds the whole result list from those fields. Calls made before the view
 * exists are only stored and are drawn by onViewCreated. A one-way search lists itineraries in
 * order, while a round trip splits them into outbound and inbound sections. The modify button
 * hands the current search to whichever of the two known host activities holds the fragment.
 */
package com.obrevia.assistant;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obrevia.assistant.models.holders.FlightData;
import com.obrevia.assistant.models.holders.FlightJourney;
import com.obrevia.assistant.ui.activities.FlightActivity;
import com.obrevia.assistant.ui.activities.FlightOverlayActivity;
import com.obrevia.assistant.utils.Utils;

/**
 * Results of a flight search (meta search: offers of several sellers). The host activity polls
 * the search session and hands each answer to setUpDataInFragment; the list grows while the
 * session reports pending updates and the progress row goes when it is complete.
 */
public class MetaFlightResultFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_FLIGHT_DATA = "flight_data";
    /**
     * The state decides what render shows. SEARCHING shows the progress bar and the searching
     * text, and COMPLETE shows the row with the result count. STOPPED and ERROR hide the progress
     * row, and ERROR also shows an error message.
     */
    private static final int SEARCHING = 0, COMPLETE = 1, ERROR = 2, STOPPED = 3;

    private FlightData flightData;
    private FlightJourney journey;
    private int state = SEARCHING;

    private TextView routeText, detailsText, statusText, messageText;
    private View progressRow, progressBar;
    private LinearLayout resultList;

    public static MetaFlightResultFragment newInstance(FlightData flightData) {
        MetaFlightResultFragment fragment = new MetaFlightResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_FLIGHT_DATA, flightData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A search set through setUpDataInFragment before onCreate is kept rather than replaced by
        // the argument.
        if (flightData == null && getArguments() != null) {
            flightData = getArguments().getParcelable(ARG_FLIGHT_DATA);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meta_flight_result, container, false);
        routeText = view.findViewById(R.id.tv_meta_route);
        detailsText = view.findViewById(R.id.tv_meta_details);
        statusText = view.findViewById(R.id.tv_meta_status);
        messageText = view.findViewById(R.id.tv_meta_message);
        progressRow = view.findViewById(R.id.ll_meta_progress);
        progressBar = view.findViewById(R.id.pb_meta_flights);
        resultList = view.findViewById(R.id.ll_flight_results);
        view.findViewById(R.id.btn_meta_modify).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws whatever the setters stored while there was no view.
        render();
    }

    /** An answer of the session poll; complete is true once its status is "UpdatesComplete". */
    public void setUpDataInFragment(FlightJourney flightJourney, boolean complete) {
        journey = flightJourney;
        // An incomplete answer keeps the progress bar, since the host goes on polling.
        state = complete ? COMPLETE : SEARCHING;
        render();
    }

    /** Starts over for the given search: the list is emptied and the progress row shown again. */
    public void setUpDataInFragment(FlightJourney flightJourney, FlightData data) {
        journey = flightJourney;
        // A null search keeps the current one, so refreshMetFrag(null) just empties the list and
        // restarts the progress.
        if (data != null) {
            flightData = data;
        }
        state = SEARCHING;
        render();
    }

    public void refreshMetFrag(FlightData data) {
        setUpDataInFragment(null, data);
    }

    public void setErrorMessage(Context context) {
        state = ERROR;
        render();
    }

    /** Hides the progress; complete tells whether the search ended with all its results. */
    public void hideProgressBar(boolean complete) {
        // Stopping without all results hides the whole progress row; complete keeps the row with
        // its count and hides only the bar.
        state = complete ? COMPLETE : STOPPED;
        render();
    }

    @Override
    public void onClick(View view) {
        // Modify search: the form opens on top with this search; its search refreshes the results.
        if (getActivity() instanceof FlightOverlayActivity) {
            ((FlightOverlayActivity) getActivity()).initializeFlightSearchFormFragment(flightData);
        } else if (getActivity() instanceof FlightActivity) {
            ((FlightActivity) getActivity()).initializeFlightSearchFormFragment(flightData);
        }
    }

    private void render() {
        // Before onCreateView and after the view is destroyed, the fields are only stored.
        if (getView() == null) {
            return;
        }
        showHeader();
        // Rows are rebuilt from scratch each time, so a new answer replaces the list rather than
        // adding to it.
        resultList.removeAllViews();
        int count = 0;
        if (journey != null && journey.getItineraries() != null) {
            // The count covers all itineraries, both directions of a round trip together.
            count = journey.getItineraries().size();
            // Without search data the journey is treated as one way and listed unsplit.
            boolean roundTrip = flightData != null && !flightData.isOneWayJourney();
            if (roundTrip) {
                addSection(getString(R.string.flight_outbound), true);
                addSection(getString(R.string.flight_inbound), false);
            } else {
                for (FlightJourney.Itinerary itinerary : journey.getItineraries()) {
                    addRow(itinerary);
                }
            }
        }
        progressRow.setVisibility(state == SEARCHING || state == COMPLETE ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(state == SEARCHING ? View.VISIBLE : View.GONE);
        statusText.setText(state == SEARCHING ? getString(R.string.flight_searching)
                : getString(R.string.flight_results_count, count));
        // The message is hidden first so a previous notice clears. It then shows the error in
        // ERROR, and "no results" only when the search completed with zero itineraries, not while
        // searching or after stopping.
        messageText.setVisibility(View.GONE);
        if (state == ERROR) {
            messageText.setText(R.string.flight_search_error);
            messageText.setVisibility(View.VISIBLE);
        } else if (state == COMPLETE && count == 0) {
            messageText.setText(R.string.flight_no_results);
            messageText.setVisibility(View.VISIBLE);
        }
    }

    private void showHeader() {
        if (flightData == null) {
            return;
        }
        routeText.setText(flightData.getOriginPlace() + " (" + flightData.getOriginCode() + ") \u2192 "
                + flightData.getDestinationPlace() + " (" + flightData.getDestinationCode() + ")");
        String dates = Utils.FormatDate(flightData.getDepartureDate());
        // The return date is added only for a round trip with a non-empty return date, joined by
        // an en dash.
        if (!flightData.isOneWayJourney() && !TextUtils.isEmpty(flightData.getReturnDate())) {
            dates += " \u2013 " + Utils.FormatDate(flightData.getReturnDate());
        }
        detailsText.setText(dates + " \u00B7 " + Utils.travellersDetail(flightData) + " \u00B7 "
                + flightData.getCabinClass());
    }

    /** Outbound legs leave from the search's origin; the others are the return legs. */
    private void addSection(String title, boolean outbound) {
        TextView header = (TextView) getLayoutInflater().inflate(R.layout.item_flight_section, resultList, false);
        header.setText(title);
        resultList.addView(header);
        for (FlightJourney.Itinerary itinerary : journey.getItineraries()) {
            // Each itinerary lands in exactly one section. It is outbound when its origin code
            // equals the search's origin, and inbound otherwise, including an itinerary from any
            // third airport.
            if (outbound == TextUtils.equals(itinerary.getOriginCode(), flightData.getOriginCode())) {
                addRow(itinerary);
            }
        }
    }

    private void addRow(FlightJourney.Itinerary itinerary) {
        View row = getLayoutInflater().inflate(R.layout.item_flight_result, resultList, false);
        ((TextView) row.findViewById(R.id.tv_flight_airline))
                .setText(itinerary.getAirline() + " " + itinerary.getFlightNumber());
        ((TextView) row.findViewById(R.id.tv_flight_times))
                .setText(clock(itinerary.getDepartureTime()) + " \u2192 " + clock(itinerary.getArrivalTime()));
        // Zero stops uses its own string; a count such as 2 is filled into flight_stops.
        String stops = itinerary.getStops() == 0 ? getString(R.string.flight_stops_none)
                : getString(R.string.flight_stops, itinerary.getStops());
        ((TextView) row.findViewById(R.id.tv_flight_duration))
                .setText(Utils.formatDuration(String.valueOf(itinerary.getDurationMinutes())) + " \u00B7 " + stops);
        ((TextView) row.findViewById(R.id.tv_flight_price)).setText(Utils.formatPrice(itinerary.getPrice()));
        ((TextView) row.findViewById(R.id.tv_flight_agent)).setText(itinerary.getAgent());
        resultList.addView(row);
    }

    /** "yyyy-MM-dd HH:mm" → "HH:mm". */
    private static String clock(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        // Keeps the text after the first space, the time part of a "date time" value; a value
        // without a space is shown whole, and null as empty.
        int space = dateTime.indexOf(' ');
        return space < 0 ? dateTime : dateTime.substring(space + 1);
    }
}
