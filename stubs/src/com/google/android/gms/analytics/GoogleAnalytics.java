// Stand-in for play-services-analytics' GoogleAnalytics: hands out Trackers. Nothing is sent
// anywhere; each tracker keeps the hits it was given.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    /** A tracker for the given property id (for example "UA-XXXX-Y"). */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, context.getPackageName());
    }
}
