/*
 * Runs a flight search in one container, stacking a search form and a results fragment on the back
 * stack and polling a flight service until the results are finished. On start, the form is shown
 * at once if airport data is already stored. Otherwise the activity fetches that data and waits
 * for a local broadcast before adding the form. A search goes through getAllFlightResult, which
 * adds the results fragment and asks for a session; the session callback then starts a delayed
 * poll whose replies feed the fragment and schedule the next poll until completion or an error.
 * Back navigation and teardown cancel the work through a shared flag, the handler and
 * FlightManager.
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
import android.widget.RelativeLayout;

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

public class FlightActivity extends AppCompatActivity {
    private static final String TAG = "FlightActivity";
    public static final String FLIGHT_SEARCH_FRAGMENT = "flight_search_fragment";
    public static final String FLIGHT_LISTING_FRAGMENT = "flight_listing_fragment";
    public static final String AIRPORT_DATA_ACTION = "airportDataAction";
    private RelativeLayout loadingLayout;
    private FlightData flightData;
    private PreferenceStorage sharedPref;
    /**
     * Static, so it outlives the activity instance. It counts session replies and scheduled polls
     * and is reset only on completion. For example, session success makes it 1, the first poll 2
     * and the poll after one pending reply 3, so completion logs 3.
     */
    private static int apiCallCounter;
    private LocalBroadcastManager broadcastManager;
    private FlightJourney allFlightData;
    private static final String FLIGHT_UPDATE_COMPLETE_STATUS = "UpdatesComplete";
    private static final String FLIGHT_UPDATE_PENDING_STATUS = "UpdatesPending";
    private MetaFlightResultFragment metaFrag;
    /**
     * Cleared on every session reply and set only when a poll reports completion; setupBackEvent
     * reads it to decide whether to restart the search.
     */
    private boolean completeStatus;
    private Handler handler;
    /**
     * The most recently scheduled poll, which is the one cancelAllRunningCallBack removes from the
     * handler.
     */
    private Runnable runnable;
    private final static int POLL_DELAY = 5000;
    /**
     * Checked by both success callbacks so that replies arriving after a cancel are dropped; a new
     * search clears it again.
     */
    private boolean isNetworkRequestCancel;

    /**
     * Fires once airport data has arrived. It records that in preferences and unregisters itself,
     * so a second broadcast cannot add another form, and then shows the form.
     */
    private BroadcastReceiver airportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideProgressBar();
            if (intent.getAction().equals(AIRPORT_DATA_ACTION)) {
                sharedPref.setAirportDataStatus(true);
                broadcastManager.unregisterReceiver(airportReceiver);
                initializeFlightSearchFormFragment(flightData);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_search);
        loadingLayout = findViewById(R.id.loading_layout);
        sharedPref = new PreferenceStorage(this);
        handler = new Handler();
        allFlightData = new FlightJourney();
        // Fragments restored after a recreation are already there.
        if (getBackStackEntryCount() == 0)
            addAirportData();
    }

    // Polls the flight results for the stored session after a fixed delay
    private void callFlightResultAPIwithDelay() {
        // The count rises when a poll is scheduled, not when the request actually runs.
        apiCallCounter++;
        runnable = () -> {
            // The session id is read from preferences when the poll fires, 5000 ms after
            // scheduling.
            PreferenceStorage preferenceStorage = new PreferenceStorage(FlightActivity.this);
            String sessionId = preferenceStorage.getFlightSessionId();
            FlightManager.getFlightDetails(sessionId, journeyCallBack);
        };
        handler.postDelayed(runnable, POLL_DELAY);
    }

    public void setupBackEvent() {
        if (getBackStackEntryCount() == 1) {
            destroyActivity();
        } else {
            removeTopFrag();
            // If results had not finished loading, their polling stops, the list is cleared and a
            // fresh session is requested with the current flightData.
            if (!completeStatus) {
                cancelAllRunningCallBack();
                // Passing null empties the results list before the new session's data arrives.
                clearFlightResultAdapter();
                getAllFlightResult();
            }
        }
    }

    private void clearFlightResultAdapter() {
        // metaFrag stays null until a search has opened the results.
        if (metaFrag != null) {
            metaFrag.setUpDataInFragment(null, flightData);
        }
    }

    private void addAirportData() {
        UserDbHelper helper = new UserDbHelper(this);
        // The form is shown directly only when the preference flag is set and the table has rows;
        // if either is missing, the airport list is fetched again. On a fresh start flightData is
        // still null here.
        if (sharedPref.isAirportDataReceived() && !helper.isAirportDataTableEmpty()) {
            initializeFlightSearchFormFragment(flightData);
        } else {
            broadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AIRPORT_DATA_ACTION);
            // The receiver is registered before the fetch starts, so the completion broadcast has
            // a listener whenever it is sent.
            broadcastManager.registerReceiver(airportReceiver, intentFilter);
            showProgressBar();
            FlightManager.getAirportCityList(this);
        }
    }

    public void initializeFlightSearchFormFragment(FlightData flightData) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame,
                FlightSearchFormFragment.newInstance(flightData),
                FLIGHT_SEARCH_FRAGMENT);
        transaction.addToBackStack(FLIGHT_SEARCH_FRAGMENT);
        // Allowing state loss lets the broadcast path add the form even after the activity's state
        // was saved, without throwing.
        transaction.commitAllowingStateLoss();
    }

    private void initializeFlightResultFragment() {
        // The reference is kept so the callbacks can push data and errors into the fragment. The
        // tag equals the back stack name, so getCurrentFragment can find it.
        metaFrag = MetaFlightResultFragment.newInstance(flightData);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame,
                metaFrag,
                "flight_result_fragment");
        transaction.addToBackStack("flight_result_fragment");
        transaction.commit();
    }

    /**
     * Requests a fresh session for the stored flightData without adding another results fragment,
     * as setupBackEvent needs.
     */
    public void getAllFlightResult() {
        isNetworkRequestCancel = false;
        FlightManager.getFlightSession(flightData, flightSessionCallBack);
    }

    /**
     * Starts a new search: it stores the criteria, clears the cancel flag, pushes the results
     * fragment and asks for a session.
     */
    public void getAllFlightResult(FlightData flightData) {
        this.flightData = flightData;
        isNetworkRequestCancel = false;
        initializeFlightResultFragment();
        FlightManager.getFlightSession(flightData, flightSessionCallBack);
    }

    private void cancelAllRunningCallBack() {
        isNetworkRequestCancel = true;
        // Only the last scheduled poll is pending in the handler. A request already in flight is
        // cancelled through FlightManager, and the flag drops it if it still answers.
        handler.removeCallbacks(runnable);
        FlightManager.cancelFlightAllCallback();
    }

    @Override
    public void onBackPressed() {
        // The fragment is found through the name of the top back stack entry.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            // With one entry left, back closes the activity instead of leaving an empty container.
            if (getBackStackEntryCount() == 1) {
                destroyActivity();
            } else if (currentFragment.getClass().getSimpleName().equals("CustomerSupportMetaFragment")) {
                ((CustomerSupportMetaFragment) currentFragment).onBackPressed(this);
            } else {
                // Leaving the results stops their polling.
                if (currentFragment instanceof MetaFlightResultFragment)
                    cancelAllRunningCallBack();
                removeTopFrag();
            }
        } else {
            destroyActivity();
        }
    }

    public void destroyActivity() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(airportReceiver);
        }
        if (metaFrag != null) {
            metaFrag.hideProgressBar(false);
        }
        // Cancelling before finish keeps a delayed poll or a late reply from reaching the fragment
        // once the activity is gone.
        cancelAllRunningCallBack();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(airportReceiver);
        }
        // Repeats the cleanup for exits that did not go through destroyActivity.
        cancelAllRunningCallBack();
        super.onDestroy();
    }

    private Fragment getCurrentFragment() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // A value of -1 means the back stack is empty. The entry name works as a tag because every
        // fragment here is added with the same string for both.
        int topIndex = fragmentManager.getBackStackEntryCount() - 1;
        if (topIndex != -1) {
            String fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            Log.d(TAG, fragmentTag + "------------>");
            return fragmentManager.findFragmentByTag(fragmentTag);
        } else {
            return null;
        }
    }

    public void removeTopFrag() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Both the removal and the pop are queued rather than run at once, so the back stack
            // count may still include this entry right after the call.
            fragmentManager.beginTransaction().remove(fragment).commit();
            fragmentManager.popBackStack();
        }
    }

    private int getBackStackEntryCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    private void showProgressBar() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        loadingLayout.setVisibility(View.GONE);
    }


    public ResultCallBack<String> flightSessionCallBack = new ResultCallBack<String>() {
        @Override
        public void onSuccess(String session) {
            apiCallCounter++;
            // This reset happens even when the reply is then ignored as cancelled.
            completeStatus = false;
            if (isNetworkRequestCancel) {
                Log.d(TAG, "Network request cancel");
                return;
            }
            // An empty or null session shows an error and schedules no poll, so the search stops
            // there.
            if (TextUtils.isEmpty(session)) {
                Log.d(TAG, "session is empty or null");
                metaFrag.setErrorMessage(FlightActivity.this);
            } else {
                sharedPref.setFlightAPISession(session);
                // The first poll runs 5000 ms after the session is stored.
                callFlightResultAPIwithDelay();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Failures are counted too. Nothing retries, so the search ends with the error shown.
            apiCallCounter++;
            metaFrag.setErrorMessage(FlightActivity.this);
            Log.e(TAG, "flightSessionCallBack \n" + throwable.getMessage());
        }
    };

    public ResultCallBack<FlightJourney> journeyCallBack = new ResultCallBack<FlightJourney>() {
        @Override
        public void onSuccess(FlightJourney flightJourney) {
            if (isNetworkRequestCancel) {
                Log.d(TAG, "Network request cancel");
                return;
            }

            // A null journey or an empty status pushes nothing and simply polls again.
            if (flightJourney != null && !TextUtils.isEmpty(flightJourney.getStatus())) {
                // On completion the count is logged and reset, the final data is marked complete
                // and no further poll is scheduled.
                if (flightJourney.getStatus().equals(FLIGHT_UPDATE_COMPLETE_STATUS)) {
                    Log.d(TAG, "------>>>>>>>>>>>>>>>>>>>>>>>Toatal API call   " + apiCallCounter);
                    apiCallCounter = 0;
                    allFlightData = flightJourney;
                    metaFrag.setUpDataInFragment(allFlightData, true);
                    completeStatus = true;
                } else {
                    allFlightData = flightJourney;
                    metaFrag.setUpDataInFragment(allFlightData, false);
                    callFlightResultAPIwithDelay();
                }
            } else {
                callFlightResultAPIwithDelay();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // An error ends polling because nothing reschedules it here.
            metaFrag.setErrorMessage(FlightActivity.this);
            Log.e(TAG, "journeyCallBack  --->  onError()" + throwable.getMessage());
        }
    };
}
