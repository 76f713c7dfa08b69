package com.obrevia.assistant.tracking;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obrevia.assistant.AppController;
import com.obrevia.assistant.utils.UserProfile;

/**
 * Analytics hits of the app, sent through the application's default Tracker. Screen views are
 * events of category SCREEN_VIEW whose action is the screen name; the "WithAppID"/"WithUserInfo"
 * forms carry this install's app id (UserProfile) as the last level.
 */
public class AssistantTracking {
    public static final String SCREEN_VIEW = "SCREEN_VIEW";
    public static final String TATKAL_BOOKING = "TATKAL_BOOKING";

    public static void sendScreenView(String screen, String label, Context context) {
        send(SCREEN_VIEW, screen, label);
    }

    public static void sendScreenViewWithAppId(String screen, Context context) {
        send(SCREEN_VIEW, screen, appId(context));
    }

    public static void sendScreenViewWithUserInfo(String screen, String appId) {
        send(SCREEN_VIEW, screen, appId);
    }

    public static void sendCustomEventWithAppID(String event, String label, Context context) {
        send(event, label, appId(context));
    }

    public static void sendCustomEventWithThreeLevelMatrix(String category, String action, Context context) {
        send(category, action, appId(context));
    }

    public static void sendCustomEventWithFourLevelMatrix(String category, String action, String label, Context context) {
        send(category, action, label + " ~ " + appId(context));
    }

    public static void sendCustomEventWithFourLevelMatrixForWishList(String category, String companyName, String count, Context context) {
        send(category, companyName, count + " ~ " + appId(context));
    }

    /**
     * event is the step reported by the IRCTC booking page's script.
     */
    public static void sendTatkalBookingevent(String event, Context context) {
        send(TATKAL_BOOKING, event, appId(context));
    }

    private static String appId(Context context) {
        return UserProfile.getInstance(context).getAppId();
    }

    private static void send(String category, String action, String label) {
        Tracker tracker = AppController.getInstance().getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
