/*
 * Runs registration and profile-sync work for the app in the background as a JobIntentService.
 * Callers enqueue an intent whose action picks the task. onHandleIntent loads the UserProfile
 * singleton into a field that every helper reads, then dispatches. Registration stores the app id
 * and auth, sends the push token, syncs user details and sends device info. Token sync results are
 * kept in the profile, so a later register call can retry only the step that failed.
 */
package com.obrevia.assistant.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.models.PullNotificationApiImpl;
import com.obrevia.assistant.models.holders.AppAuthItem;
import com.obrevia.assistant.utils.UserProfile;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterIntentService extends JobIntentService {
    public static final String ACTION_TRACKING = "tracking";
    public static final String ACTION_REGISTER = "register";
    public static final String ACTION_GCM_REGISTER = "gcm_register";
    public static final String ACTION_SUBSCRIBE = "subscribe";
    public static final String ACTION_UPDATE_DETAILS = "update_details";

    private UserProfile userProfile;
    /**
     * JobIntentService needs the same job id for every enqueue of this class.
     */
    static final int SERVICE_JOB_ID = 50;


    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, RegisterIntentService.class, SERVICE_JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        onHandleIntent(intent);
    }

    protected void onHandleIntent(Intent intent) {
        // Set before dispatch because every helper below reads this field.
        userProfile = UserProfile.getInstance(this);
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_REGISTER.equals(action)) {
                maybeRegister();
            } else if (ACTION_GCM_REGISTER.equals(action)) {
                String appId = userProfile.getAppId();
                // Only null falls back to maybeRegister here; an empty id still goes to
                // doGcmRegister, while maybeRegister treats empty as unregistered.
                if (appId != null) {
                    doGcmRegister(appId, userProfile.getAppAuth());
                } else {
                    maybeRegister();
                }
            } else if (ACTION_UPDATE_DETAILS.equals(action)) {
                updateUserDetails();
            } else if (ACTION_SUBSCRIBE.equals(action)) {
                subscribeToTopics();
            } else if (ACTION_TRACKING.equals(action)) {
                sendTrackingInfo();
            }
        }
    }

    /**
     * Always returns true, so in sendTokenToServer success depends only on the server status.
     */
    private boolean sendTrackingInfo() {
        Map<String, String> info = new HashMap<>(15);
        info.put("type", "info");
        info.put("platform", "service");
        info.put("client_id", userProfile.getAndroidId());
        info.put("adv_id", userProfile.getAdvertisingId());
        info.put("possible_emails", getCommaSeparatedEmails());
        info.put("email", userProfile.getEmail());
        info.put("verified", getEmailVerificationStatus());
        info.put("imei", userProfile.getIMEI());
        info.put("name", userProfile.getName());
        info.put("operator", userProfile.getNetworkOperator());
        info.put("device", userProfile.getStrippedDeviceName());
        info.put("osV", userProfile.getOsVersion());

        return true;
    }

    private String getEmailVerificationStatus() {
        if (userProfile.getEmailVerificationStatus() < 0)
            return "false";
        else return "true";
    }

    private void maybeRegister() {

        // The steps are, in order: no app ID (null until registered) leads to full
        // registration; no token leads to sending the token; an unsynced token leads to retrying
        // the sync. At most one step runs per call.
        if (TextUtils.isEmpty(userProfile.getAppId())) {
            // we haven't registered this app with the server yet
            doRegister();
        } else if (TextUtils.isEmpty(userProfile.getGcmToken())) {
            // register with server and store app ID and the GCM token
            doGcmRegister(userProfile.getAppId(), userProfile.getAppAuth());
        } else if (!userProfile.getTokenSyncStatus()) {
            // Only success marks the token synced; a failure leaves it false, so the next register
            // call takes this branch again.
            if (sendTokenToServer(userProfile.getAppId(), userProfile.getAppAuth(), userProfile.getGcmToken()))
                userProfile.setTokenSyncStatus(true);
        }
    }

    private void doRegister() {

        List<AppAuthItem> appAuthItems = userProfile.registerApp();
        // Anything but exactly one item stores nothing, so the next maybeRegister call attempts
        // full registration again.
        if (appAuthItems != null && appAuthItems.size() == 1) {
            userProfile.setAppId(appAuthItems.get(0).getAppId());
            userProfile.setAppAuth(appAuthItems.get(0).getAppAuth());
            doGcmRegister(appAuthItems.get(0).getAppId(), appAuthItems.get(0).getAppAuth());
            updateUserDetails();
            // SendDeviceMetaInfo reads the app id back from the profile, so setAppId must run
            // before it.
            SendDeviceMetaInfo();
        }
    }

    /**
     * Joins the device fields with " ~ ". Example on SDK 30: maker ~ model ~ 30 ~ R ~ 95 ~
     * <appId>. codeName stays "" when no VERSION_CODES constant equals the SDK level.
     */
    public void SendDeviceMetaInfo() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        int sdkVrsn = Build.VERSION.SDK_INT;
        Field[] fields = Build.VERSION_CODES.class.getFields();
        // getFields has no set order: the code name is the field whose value is the SDK level
        String codeName = "";
        for (Field field : fields) {
            try {
                // The type check skips any non-int field, whose getInt call would throw.
                if (field.getType() == int.class && field.getInt(null) == sdkVrsn) codeName = field.getName();
            } catch (IllegalAccessException e) {
                // getFields gives public fields only, so none is refused
            }
        }
        String app_content_vrsn = "95";
        String deviceid = UserProfile.getInstance(this).getAppId();
        String metaStr = manufacturer + " ~ " + model + " ~ " + sdkVrsn + " ~ " + codeName + " ~ " + app_content_vrsn + " ~ " + deviceid;
        PullNotificationApiImpl.Companion.sendNotificationTellyToServer("", metaStr);
    }


    /**
     * The sync result is recorded either way, and sendTrackingInfo runs whatever the result.
     */
    private void updateUserDetails() {
        if (userProfile.updateDetails()) {
            userProfile.setUpdateDetailsStatus(true);
        } else {
            userProfile.setUpdateDetailsStatus(false);
        }
        sendTrackingInfo();
    }

    private void doGcmRegister(String appId, String appAuth) {
        // store app ID and retrieved GCM token on server
        if (sendTokenToServer(appId, appAuth, userProfile.getGcmToken())) {
            userProfile.setTokenSyncStatus(true);
        } else {
            userProfile.setTokenSyncStatus(false);
        }
    }

    private boolean sendTokenToServer(String appId, String appAuth, String token) {
        String status = userProfile.updateToken(appId, appAuth, token);
        // Topic subscription runs whatever the server answered.
        subscribeToTopics();
        // A null status returns false before equals is called; only a status of exactly "1" counts
        // as success.
        return !(status == null) && status.equals("1") && sendTrackingInfo();
    }

    private void subscribeToTopics() {
        // subscribe to topics
        try {
            // Any exception from getInstance or subscribeToTopic is caught and dropped, so a topic
            // problem never stops registration; failures reported later through the returned Task
            // are not seen here.
            FirebaseMessaging.getInstance().subscribeToTopic("global");
        } catch (Exception e) {

        }
    }

    /**
     * Sends one analytics event hit with the given category, action and label through the app's
     * default tracker.
     */
    private void sendProfileEvent(String category, String action, String label) {

        // Get tracker.
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        Tracker tracker = AppController.getInstance().getDefaultTracker();
        tracker.send(builder.setCategory(category).setAction(action).setLabel(label).build());
    }


    /**
     * Joins the emails with commas, without quoting or escaping. Example: a and b give "a,b". The
     * final character is always the trailing comma, so it is cut off. An empty array gives "".
     */
    private String getCommaSeparatedEmails() {
        String[] emails = userProfile.getPossibleEmails();
        if (emails.length > 0) {
            StringBuilder emailist = new StringBuilder();
            int emailLen = emails.length;
            for (int i = 0; i < emailLen; i++) {
                emailist.append(emails[i]);
                emailist.append(",");
            }
            String joinedEmails = emailist.toString();
            return joinedEmails.charAt(emailist.length() - 1) == ',' ? joinedEmails.substring(0, joinedEmails.length() - 1) : joinedEmails;
        } else {
            return "";
        }
    }
}
