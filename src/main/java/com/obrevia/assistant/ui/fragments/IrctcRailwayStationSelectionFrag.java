/*
 * Shows the station array from resources in a list that is refiltered on every keystroke, and
 * passes the tapped entry to the callback. shown is both the adapter's backing list and the source
 * for click positions, so filtering refills it in place and the two always agree. isFromStation
 * changes only the hint.
 */
package com.obrevia.assistant.ui.fragments;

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

import androidx.fragment.app.Fragment;

import com.obrevia.assistant.R;
import com.obrevia.listener.ResultCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Station search of the trip step: lists the stations as "NAME-CODE", narrowed by what is typed
 * (name or code), and answers the picked one through the callback.
 */
public class IrctcRailwayStationSelectionFrag extends Fragment {

    private ResultCallBack<String> resultCallBack;
    private boolean isFromStation;
    /**
     * Owned by the adapter as its data; it must be cleared and refilled, never replaced, or the
     * adapter would keep showing the old list.
     */
    private final List<String> shown = new ArrayList<>();

    /**
     * The callback and the flag must be set through this method; nothing is read from arguments.
     */
    public static Fragment newInstance(ResultCallBack<String> resultCallBack, boolean isFromStation) {
        IrctcRailwayStationSelectionFrag fragment = new IrctcRailwayStationSelectionFrag();
        fragment.resultCallBack = resultCallBack;
        fragment.isFromStation = isFromStation;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_irctc_station_selection, container, false);
        final String[] stations = getResources().getStringArray(R.array.irctc_stations);
        EditText search = view.findViewById(R.id.et_irctc_station_search);
        search.setHint(isFromStation ? R.string.irctc_from_station : R.string.irctc_to_station);
        ListView list = view.findViewById(R.id.lv_irctc_stations);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, shown);
        list.setAdapter(adapter);
        // An empty query matches every entry, because contains("") is true, so the list starts
        // full.
        showMatching(stations, "", adapter);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showMatching(stations, s.toString(), adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // position indexes shown, which holds exactly what the list displays after the
                // last filtering.
                resultCallBack.onSuccess(shown.get(position));
            }
        });
        return view;
    }

    private void showMatching(String[] stations, String query, ArrayAdapter<String> adapter) {
        // The query is trimmed and uppercased with Locale.ROOT, so results do not depend on the
        // device language. Entries are not changed, so only their uppercase text can match: " ab"
        // becomes "AB" and matches an entry containing AB but not one containing lowercase ab.
        String wanted = query.trim().toUpperCase(Locale.ROOT);
        shown.clear();
        for (String station : stations) {
            if (station.contains(wanted)) {
                shown.add(station);
            }
        }
        // Needed because the list was changed in place; without it, the ListView keeps the old
        // rows while clicks index the new ones.
        adapter.notifyDataSetChanged();
    }
}
