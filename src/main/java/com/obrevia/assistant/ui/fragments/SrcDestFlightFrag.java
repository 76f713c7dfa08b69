/*
 * Lets the user pick an origin or destination airport from those UserDbHelper returns, narrowing
 * the list as they type. allAirports holds every loaded airport, and shownAirports is the filtered
 * subset the adapter shows. filter rebuilds shownAirports on each text change and toggles the
 * empty text. A tap hands the airport's city and code, plus the origin flag, to the callback, then
 * pops the parent's back stack.
 */
package com.obrevia.assistant.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obrevia.assistant.R;
import com.obrevia.assistant.db.UserDbHelper;
import com.obrevia.assistant.models.holders.Airport;
import com.obrevia.listener.ResultCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Airport picker of the flight search form: searches the stored airports by city, airport name,
 * code or alias. The chosen airport goes back through the callback as an Intent with
 * "airport_city", "airport_code" and "srcClicked", and the picker leaves the back stack.
 */
public class SrcDestFlightFrag extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Key of the origin flag in the arguments; onItemClick writes the same literal into the result
     * Intent.
     */
    private static final String ARG_IS_SRC = "srcClicked";

    /**
     * Set only by newInstance and not kept in the arguments, so an instance created any other way
     * has null here. In that case onItemClick skips the callback and only pops the back stack.
     */
    private ResultCallBack<Intent> callBack;
    private final List<Airport> allAirports = new ArrayList<>();
    /**
     * The adapter's backing list. filter clears and refills this same instance, which is why it is
     * final and never replaced.
     */
    private final List<Airport> shownAirports = new ArrayList<>();
    private ArrayAdapter<Airport> adapter;
    private TextView emptyText;

    public static Fragment newInstance(ResultCallBack<Intent> callBack, boolean isSrc) {
        SrcDestFlightFrag fragment = new SrcDestFlightFrag();
        fragment.callBack = callBack;
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_IS_SRC, isSrc);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Counts as origin (true) when there are no arguments or the flag is absent.
     */
    private boolean isSrc() {
        return getArguments() == null || getArguments().getBoolean(ARG_IS_SRC, true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_src_dest_flight, container, false);
        TextView title = view.findViewById(R.id.tv_airport_title);
        title.setText(isSrc() ? R.string.flight_origin : R.string.flight_destination);
        emptyText = view.findViewById(R.id.tv_airport_empty);
        EditText search = view.findViewById(R.id.et_airport_search);
        ListView list = view.findViewById(R.id.lv_airports);

        // Cleared first so that a recreated view does not append a second copy of the airports.
        allAirports.clear();
        allAirports.addAll(new UserDbHelper(getActivity()).getAirports());
        // Given the row id, the base ArrayAdapter writes toString into tv_airport_city. getView
        // then overwrites that with "city (code)", e.g. city X with code ABC shows "X (ABC)", and
        // fills the name row with "name, country".
        adapter = new ArrayAdapter<Airport>(getActivity(), R.layout.item_airport, R.id.tv_airport_city, shownAirports) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Airport airport = getItem(position);
                ((TextView) row.findViewById(R.id.tv_airport_city))
                        .setText(airport.getAirportCity() + " (" + airport.getAirportCode() + ")");
                ((TextView) row.findViewById(R.id.tv_airport_name))
                        .setText(airport.getAirportName() + ", " + airport.getAirportCountry());
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        // An empty query puts every airport into shownAirports, so the full list shows at start.
        // The empty text becomes visible only if the database returned none.
        filter("");
        return view;
    }

    /** Keeps the airports whose city, name, code or alias contains the query, ignoring case. */
    private void filter(String query) {
        // Trimming and lowering with Locale.ROOT makes " del " match code "DEL". contains lowers
        // each field the same way, so the device locale cannot change case matching.
        String q = query.trim().toLowerCase(Locale.ROOT);
        shownAirports.clear();
        for (Airport airport : allAirports) {
            // An empty query keeps every airport. Otherwise a single matching field is enough, and
            // a null field never matches.
            if (q.isEmpty() || contains(airport.getAirportCity(), q) || contains(airport.getAirportName(), q)
                    || contains(airport.getAirportCode(), q) || contains(airport.getAirportcityAlias(), q)) {
                shownAirports.add(airport);
            }
        }
        // Needed because shownAirports was changed in place rather than handed to the adapter
        // again.
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(shownAirports.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static boolean contains(String field, String query) {
        return field != null && field.toLowerCase(Locale.ROOT).contains(query);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes shownAirports, the list on screen, not allAirports.
        Airport airport = shownAirports.get(position);
        Intent result = new Intent();
        result.putExtra("airport_city", airport.getAirportCity());
        result.putExtra("airport_code", airport.getAirportCode());
        result.putExtra("srcClicked", isSrc());
        if (callBack != null) {
            callBack.onSuccess(result);
        }
        // Pops the top entry of the parent's back stack, so the picker leaves only if its own
        // transaction was the last one added there.
        getParentFragmentManager().popBackStack();
    }
}
