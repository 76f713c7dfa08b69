/*
 * Hosts a flight-search overlay that shows either a search form or a results fragment, and polls a
 * flight service for results in the background. On start it makes sure airport data is stored
 * locally, downloading it and waiting for a local broadcast if needed. It then opens the form, or
 * the results fragment if the incoming FlightData already names both airports and the dates.
 * Results come from a session request followed by repeated delayed detail requests until the
 * status reads "UpdatesComplete". Opening customer support, closing the overlay or destroying the
 * activity cancels pending polls through a shared cancel flag.
 */
package com.obrevia.assistant.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrevia.assistant.MetaFlightResultFragment;
import com.obrevia.assistant.R;
import com.obrevia.assistant.db.UserDbHelper;
import com.obrevia.assistant.models.FlightManager;
import com.obrevia.assistant.models.holders.FlightData;
import com.obrevia.assistant.models.holders.FlightJourney;
import com.obrevia.assistant.ui.fragments.CustomerSupportMetaFragment;
import com.obrevia.assistant.ui.fragments.FlightSearchFormFragment;
import com.obrevia.assistant.utils.PreferenceStorage;
import com.obrevia.listener.ResultCallBack;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FlightOverlayActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "FlightOverlayActivity";
    public static final String SRC_DEST_FRAG = "srcDestFrag";
    public static final String FLIGHT_SEARCH_FRAGMENT = "flight_search_fragment";
    public static final String FLIGHT_META_RESULT = "flight_result_fragment";
    private RelativeLayout loadingLayout;
    public static final String AIRPORT_DATA_ACTION = "airportDataAction";
    private LocalBroadcastManager broadcastManager;
    private UserDbHelper db;
    private FlightData flightData;
    private PreferenceStorage sharedPref;
    private boolean isNetworkRequestCancel;
    private Handler handler;
    private Runnable runnable;
    private FloatingActionButton chatButton;
    private static final int POLL_DELAY = 5 * 1000;
    private MetaFlightResultFragment metaFrag;
    private RelativeLayout overlayLayout;
    private ImageView flightBtn;
    private ImageView messageWindowIndicator, flightsWindowIndicator;
    /**
     * Static, so it is shared by every instance. It counts session callbacks and scheduled polls,
     * is reset to zero when results are complete, and is only ever logged.
     */
    private static int apiCallCounter;
    /**
     * Holds the latest journey returned by a poll, partial or final.
     */
    private FlightJourney allFlightData;
    /**
     * True only after a poll returns the complete status. setupBackEvent reads it to decide
     * whether results must be fetched again.
     */
    private boolean completeStatus;
    private static final String FLIGHT_UPDATE_COMPLETE_STATUS = "UpdatesComplete";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_overlay);

        // May be null when the launching intent carries no "flight_data"; addAirportData checks
        // for that before deciding which fragment to show.
        flightData = getIntent().getParcelableExtra("flight_data");
        sharedPref = new PreferenceStorage(this);
        handler = new Handler();

        allFlightData = new FlightJourney();

        loadingLayout = findViewById(R.id.pbr_loading_layout);
        chatButton = findViewById(R.id.btn_fab_feedback);
        messageWindowIndicator = findViewById(R.id.iv_message_window_indicator);
        flightsWindowIndicator = findViewById(R.id.iv_variants_window_indicator);
        overlayLayout = findViewById(R.id.btn_container);
        flightBtn = findViewById(R.id.fab_btn_flight);

        // Starts with only the flights indicator visible; changeIndicatorVisibility later swaps
        // the two when support opens or closes.
        messageWindowIndicator.setVisibility(View.GONE);

        overlayLayout.setOnClickListener(this);
        flightBtn.setOnClickListener(this);
        chatButton.setOnClickListener(this);

        // Fragments restored after a recreation are already there.
        if (getBackStackEntryCount() == 0)
            addAirportData();
    }

    /**
     * Requires db to be set first; only isFlightDataComplete assigns it, just before calling this.
     * A missing city comes back as "" rather than null.
     */
    private String getAirportCityName(final String airportCode) {
        String cityName = db.getCityName(airportCode);
        return TextUtils.isEmpty(cityName) ? "" : cityName;
    }

    private String getAirportCode(final String cityName) {
        String airportCode = db.getAirportCode(cityName);
        return TextUtils.isEmpty(airportCode) ? "" : airportCode;
    }

    /**
     * Fills in whichever of place or code is missing for each end, looking it up in the local
     * airport table, and writes the result back into flightData. If both place and code are empty,
     * the code stays empty and the check fails.
     */
    private boolean isFlightDataComplete() {
        String destCityName = flightData.getDestinationPlace();
        String destAirportCode = flightData.getDestinationCode();
        String originCityName = flightData.getOriginPlace();
        String originAirportCode = flightData.getOriginCode();
        db = new UserDbHelper(this);

        if (TextUtils.isEmpty(destCityName))
            flightData.setDestinationPlace(getAirportCityName(destAirportCode));
        else if (TextUtils.isEmpty(destAirportCode))
            flightData.setDestinationCode(getAirportCode(destCityName));

        if (TextUtils.isEmpty(originCityName))
            flightData.setOriginPlace(getAirportCityName(originAirportCode));
        else if (TextUtils.isEmpty(originAirportCode))
            flightData.setOriginCode(getAirportCode(originCityName));

        // A one-way trip with a departure date passes. A round trip with only a departure date
        // fails, because the second clause needs both dates.
        boolean isDateSelected = (flightData.isOneWayJourney() && !TextUtils.isEmpty(flightData.getDepartureDate()))
                || ((!TextUtils.isEmpty(flightData.getDepartureDate())) && (!TextUtils.isEmpty(flightData.getReturnDate())));

        return !TextUtils.isEmpty(flightData.getOriginCode())
                && !TextUtils.isEmpty(flightData.getDestinationCode())
                && isDateSelected;
    }

    /**
     * The same string is used as the fragment tag and the back-stack name, which
     * getCurrentFragment relies on to find the top fragment. Committing with state loss lets this
     * run from the broadcast receiver even after state has been saved.
     */
    public void initializeFlightSearchFormFragment(@Nullable FlightData existingFlightData) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content_frame, FlightSearchFormFragment.newInstance(existingFlightData)
                , FLIGHT_SEARCH_FRAGMENT);
        fragmentTransaction.addToBackStack(FLIGHT_SEARCH_FRAGMENT);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void addAirportData() {
        UserDbHelper dbHelper = new UserDbHelper(this);
        // Both the stored flag and a non-empty table are required, so a cleared database triggers
        // a new download even when the flag is set.
        if (sharedPref.isAirportDataReceived() && !dbHelper.isAirportDataTableEmpty()) {
            if (flightData != null && isFlightDataComplete()) {
                initializeFlightResultFragment();
            } else {
                initializeFlightSearchFormFragment(flightData);
            }
        } else {
            //just show progress bar
            showProgressBar();
            broadcastManager = LocalBroadcastManager.getInstance(FlightOverlayActivity.this);
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(AIRPORT_DATA_ACTION);
            broadcastManager.registerReceiver(airportReceiver, mIntentFilter);
            // The download's completion arrives as an AIRPORT_DATA_ACTION broadcast, handled by
            // airportReceiver.
            FlightManager.getAirportCityList(FlightOverlayActivity.this);
        }
    }

    /**
     * Makes the same form-or-results choice as addAirportData once the download finishes. It saves
     * the received flag so later launches skip the download, and it unregisters itself.
     */
    private BroadcastReceiver airportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideProgressbar();
            if (intent.getAction().equals(AIRPORT_DATA_ACTION)) {
                sharedPref.setAirportDataStatus(true);
                broadcastManager.unregisterReceiver(airportReceiver);
                if (flightData != null && isFlightDataComplete()) {
                    initializeFlightResultFragment();
                } else {
                    initializeFlightSearchFormFragment(flightData);
                }
            }
        }
    };

    private void showProgressBar() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressbar() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * If a results fragment is already present, for example after a recreation, nothing is added
     * and no new request is started. Otherwise it adds the fragment and begins fetching results.
     */
    private void initializeFlightResultFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment existingFrag = fragmentManager.findFragmentByTag(FLIGHT_META_RESULT);
        if (existingFrag != null && existingFrag instanceof MetaFlightResultFragment) {
            Log.d(TAG, "Meta frag is there");
        } else {
            metaFrag =MetaFlightResultFragment.newInstance(flightData);
            fragmentTransaction.add(R.id.content_frame,
                    metaFrag, FLIGHT_META_RESULT);
            fragmentTransaction.addToBackStack(FLIGHT_META_RESULT);
            fragmentTransaction.commit();
            getAllFlightResult();
        }
    }

    /**
     * Reuses the current flightData. Clearing the cancel flag lets callbacks be processed again
     * after an earlier cancelAllRunningCallBack.
     */
    public void getAllFlightResult() {
        isNetworkRequestCancel = false;
        FlightManager.getFlightSession(flightData, flightSessionCallBack);
    }

    /**
     * Used when the search form submits new criteria. It swaps the visible fragment before
     * requesting a new session for the replaced flightData.
     */
    public void getAllFlightResult(FlightData flightData) {
        this.flightData = flightData;
        isNetworkRequestCancel = false;
        replaceFrag();
        FlightManager.getFlightSession(this.flightData, flightSessionCallBack);
    }

    /**
     * When the search form is the only back-stack entry, it is removed and popped, and a fresh
     * results fragment is added. Otherwise the top entry is popped and the existing metaFrag is
     * refreshed, so metaFrag must already be set on that path.
     */
    private void replaceFrag() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existingFrag = getCurrentFragment();
        int count = getBackStackEntryCount();

        if (existingFrag != null
                && existingFrag instanceof FlightSearchFormFragment
                && count == 1) {
            fragmentManager.beginTransaction().remove(existingFrag).commit();
            fragmentManager.popBackStack();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            metaFrag = MetaFlightResultFragment.newInstance(flightData);
            ft.add(R.id.content_frame, metaFrag,
                    FLIGHT_META_RESULT);
            ft.addToBackStack(FLIGHT_META_RESULT).commit();
        } else {
            removeTopFrag();
            metaFrag.refreshMetFrag(flightData);
        }
    }

    private static final String FLIGHT_UPDATE_PENDING_STATUS = "UpdatesPending";


    /**
     * First step of fetching results. A non-empty response is a session id; it is saved to
     * preferences, and the first detail poll is scheduled. Resetting completeStatus marks any
     * shown results as not final.
     */
    public ResultCallBack<String> flightSessionCallBack = new ResultCallBack<String>() {
        @Override
        public void onSuccess(String response) {
            apiCallCounter = apiCallCounter + 1;
            completeStatus = false;
            // Cancellation is checked after counting, so a late response still counts but changes
            // nothing else.
            if (isNetworkRequestCancel) {
                Log.d(TAG, "Network request cancel");
                return;
            }
            if (TextUtils.isEmpty(response)) {
                Log.d(TAG, "session is empty or null");
                metaFrag.setErrorMessage(FlightOverlayActivity.this);
            } else {
                sharedPref.setFlightAPISession(response);
                callFlightResultAPIwithDelay();
            }
        }

        @Override
        public void onError(Throwable e) {
            apiCallCounter = apiCallCounter + 1;
            metaFrag.setErrorMessage(FlightOverlayActivity.this);
            Log.e(TAG, "flightSessionCallBack \n" + e.getMessage());
        }
    };

    /**
     * Each detail poll lands here. The complete status renders the final list and stops polling.
     * Any other non-empty status renders a partial list and polls again. A null journey or empty
     * status polls again without rendering. Polling therefore continues until the complete status
     * arrives, an error occurs or the requests are cancelled.
     */
    public ResultCallBack<FlightJourney> journeyCallBack = new ResultCallBack<FlightJourney>() {
        @Override
        public void onSuccess(FlightJourney data) {
            if (isNetworkRequestCancel) {
                Log.d(TAG, "Network request cancel");
                return;
            }

            if (data != null && !TextUtils.isEmpty(data.getStatus())) {
                if (data.getStatus().equals(FLIGHT_UPDATE_COMPLETE_STATUS)) {
                    Log.d(TAG, "------>>>>>>>>>>>>>>>>>>>>>>>Toatal API call   " + apiCallCounter);
                    apiCallCounter = 0;
                    allFlightData = data;
                    metaFrag.setUpDataInFragment(allFlightData, true);
                    completeStatus = true;
                } else {
                    allFlightData = data;
                    metaFrag.setUpDataInFragment(allFlightData, false);
                    callFlightResultAPIwithDelay();
                }
            } else {
                callFlightResultAPIwithDelay();
            }
        }

        @Override
        public void onError(Throwable e) {
            metaFrag.setErrorMessage(FlightOverlayActivity.this);
            Log.e(TAG, "journeyCallBack  --->  onError()" + e.getMessage());
        }
    };

    /**
     * Schedules one detail request POLL_DELAY (5000 ms) from now. The runnable is kept in a field
     * so cancelAllRunningCallBack can remove it; since each poll schedules the next only from its
     * callback, at most one is pending. The session id is read from preferences when the runnable
     * fires.
     */
    private void callFlightResultAPIwithDelay() {
        apiCallCounter = apiCallCounter + 1;
        runnable = new Runnable() {
            public void run() {
                PreferenceStorage pref = new PreferenceStorage(FlightOverlayActivity.this);
                String sessionId = pref.getFlightSessionId();
                FlightManager.getFlightDetails(sessionId, journeyCallBack);
            }
        };
        handler.postDelayed(runnable, POLL_DELAY);
    }

    @Override
    public void onClick(View view) {
        // Tapping the overlay background closes the whole activity.
        if (view == overlayLayout) {
            destroyActivity();
        } else if (view == chatButton) {
            Fragment currentFragment = getCurrentFragment();
            // Opening support stops result polling. Nothing happens if support is already on top,
            // which avoids stacking a second copy.
            if (!(currentFragment instanceof CustomerSupportMetaFragment)) {
                addCustomerSupportFragment();
                cancelAllRunningCallBack();
            }
        } else if (view == flightBtn) {
            Fragment currentFrag = getCurrentFragment();
            // The flight button only closes support; it does nothing over the form or the results.
            if (currentFrag instanceof CustomerSupportMetaFragment) {
                removeTopFrag();
                changeIndicatorVisibility(View.GONE, View.VISIBLE);
            }
        }
    }

    private void changeIndicatorVisibility(int msgIndicatorVisibility, int flightIndicatorVisibility) {
        messageWindowIndicator.setVisibility(msgIndicatorVisibility);
        flightsWindowIndicator.setVisibility(flightIndicatorVisibility);
    }

    /**
     * Sets the flag first, so any response that is already in flight returns early in its
     * callback. It then removes the pending poll and asks FlightManager to cancel its own
     * requests.
     */
    private void cancelAllRunningCallBack() {
        isNetworkRequestCancel = true;
        handler.removeCallbacks(runnable);
        FlightManager.cancelFlightAllCallback();
    }

    private void addCustomerSupportFragment() {
        changeIndicatorVisibility(View.VISIBLE, View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content_frame, CustomerSupportMetaFragment.getIntstance(),
                "customer_support_frag");
        fragmentTransaction.addToBackStack("customer_support_frag");
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        Fragment existingFrag = getCurrentFragment();
        if (existingFrag != null) {
            int count = getBackStackEntryCount();
            // With a single entry left, popping it would leave an empty overlay, so the activity
            // is closed instead.
            if (count == 1) {
               destroyActivity();
            } else {
                // Support handles its own back press through the class-name check. It can call
                // back into handleBackEvent to close itself.
                if (existingFrag.getClass().getSimpleName().equals("CustomerSupportMetaFragment")) {
                    ((CustomerSupportMetaFragment) existingFrag).onBackPressed(this);
                } else {
                    removeTopFrag();
                }
            }
        } else {
            destroyActivity();
        }
    }

    /**
     * Shared exit path for the overlay tap, back presses and setupBackEvent. It stops polling and
     * hides the results progress bar before finishing.
     */
    public void destroyActivity(){
        if (broadcastManager != null)
            broadcastManager.unregisterReceiver(airportReceiver);
        if(metaFrag != null)
             metaFrag.hideProgressBar(false);
        cancelAllRunningCallBack();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (broadcastManager != null)
            broadcastManager.unregisterReceiver(airportReceiver);
        cancelAllRunningCallBack();
        super.onDestroy();
    }

    /**
     * Finds the top fragment by the top back-stack entry's name. This works because every add in
     * this activity uses the same string for the tag and the back-stack name. With an empty back
     * stack the index is -1, and it returns null.
     */
    private Fragment getCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        int index = fm.getBackStackEntryCount() - 1;
        if (index != -1) {
            FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(index);
            String tag = backEntry.getName();
            Log.d(TAG, tag + "------------>");
            return fm.findFragmentByTag(tag);
        }
        return null;
    }

    public void handleBackEvent() {
        changeIndicatorVisibility(View.GONE, View.VISIBLE);
        removeTopFrag();
    }

    /**
     * Removes the top fragment and pops its back-stack entry; it is a no-op when the stack is
     * empty.
     */
    public void removeTopFrag() {
        Fragment existingFrag = getCurrentFragment();
        if (existingFrag != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().remove(existingFrag).commit();
            fragmentManager.popBackStack();
        }
    }

    private int getBackStackEntryCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * With one entry, leaving closes the overlay. Otherwise it returns to the previous fragment.
     * If the last results were still partial (for example, polling was cancelled when support
     * opened), the list is cleared and the whole session-and-poll cycle restarts.
     */
    public void setupBackEvent() {
        int count = getBackStackEntryCount();

        if (count == 1)
            destroyActivity();
        else {
            removeTopFrag();
            // update the data if update not
            if (!completeStatus) {
                clearFlightResultAdapter();
                getAllFlightResult();
            }
        }
    }

    /**
     * Uses the two-argument overload that takes FlightData, passing null for the journey.
     */
    private void clearFlightResultAdapter() {
        if (metaFrag != null) {
            metaFrag.setUpDataInFragment(null, flightData);
        }
    }
}
