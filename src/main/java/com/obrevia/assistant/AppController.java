package com.obrevia.assistant;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obrevia.assistant.service.RegisterIntentService;
import com.obrevia.assistant.serviceKT.PullNotificationJobService;
import com.obrevia.assistant.utils.UserProfile;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The application: holds the one Retrofit client that every API class of the app goes through,
 * and starts the background work: the first poll of the pull notifications, and the app's
 * registration while no app id is stored (a new install).
 */
public class AppController extends Application {

    /** Overrides the base_url setting, e.g. to point the app at a server stand-in on a free port. */
    public static final String BASE_URL_PROPERTY = "obrevia.base_url";

    private static AppController instance;

    private Retrofit retrofit;
    private Tracker tracker;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseInstanceId.init(this);
        Bundle firstPoll = new Bundle();
        firstPoll.putString("JOB_ACTION", "FETCH_ACTIVE_NOTIFICATION_IDS");
        PullNotificationJobService.Companion.startPullNotificationService(this, firstPoll);
        if (UserProfile.getInstance(this).getAppId() == null) {
            RegisterIntentService.enqueueWork(this, new Intent(this, RegisterIntentService.class)
                    .setAction(RegisterIntentService.ACTION_REGISTER));
        }
    }

    public String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, getString(R.string.base_url));
    }

    /** The analytics tracker every screen and event is reported through. */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.analytics_tracking_id));
        }
        return tracker;
    }

    public synchronized Retrofit getRetrofitClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Retrofit answers on the main thread only where it detects Dalvik; say so for every host
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
