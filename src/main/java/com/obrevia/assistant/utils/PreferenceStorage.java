package com.obrevia.assistant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrevia.assistant.models.holders.FlightData;
import com.obrevia.assistant.models.ktDataHolder.ActiveNotificationIDs;
import com.obrevia.assistant.models.ktDataHolder.ActivePush;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's settings and small state, kept in one SharedPreferences file. Each setter and the
 * getter that reads it back share one key.
 */
public class PreferenceStorage {

    private static final String PREF_NAME = "obrevia_assistant_prefs";

    private static final String KEY_INVITE_DIALOG_SHOWN = "invite_dialog_shown";
    private static final String KEY_UTM_SOURCE = "utm_source";
    private static final String KEY_UTM_MEDIUM = "utm_medium";
    private static final String KEY_FIREBASE_TOKEN = "firebase_token";
    private static final String KEY_WALLET_ENABLED = "wallet_enabled";
    private static final String KEY_NOTIFICATION_URL = "notification_url";
    private static final String KEY_AUTO_START_POPUP_TIME = "auto_start_popup_time";
    private static final String KEY_UPDATE_POPUP_TIME = "update_popup_time";
    private static final String KEY_RECENT_PRODUCT_URLS = "recent_3_product_urls";
    private static final String KEY_OVERLAY_FLAG = "overlay_flag";
    private static final String KEY_FLIGHT_DATA = "flight_data";
    private static final String KEY_LAST_READ_MESSAGE_TIME = "last_read_message_time";
    private static final String KEY_SHARE_NOTIFICATION_PREFIX = "share_notification_";
    private static final String KEY_NOUGHT_AUTOCANCEL = "nought_notification_autocancel";
    private static final String KEY_ACTIVE_PUSH_IDS = "active_push_ids";
    private static final String KEY_ACTIVE_PUSH_DATA = "active_push_data";
    private static final String KEY_LAST_SHOWN_PUSH_ID = "last_shown_push_id";
    private static final String KEY_JOB_ID = "job_id";
    private static final String KEY_AIRPORT_DATA = "airport_data_received";
    private static final String KEY_FLIGHT_SESSION = "flight_session_id";
    private static final String KEY_DEVICE_IMEI = "device_imei";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public PreferenceStorage(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }

    public boolean isInviteDialogShown() {
        return preferences.getBoolean(KEY_INVITE_DIALOG_SHOWN, false);
    }

    public void setInviteDialogShown(boolean shown) {
        put(KEY_INVITE_DIALOG_SHOWN, shown);
    }

    public String getUtmSource() {
        return preferences.getString(KEY_UTM_SOURCE, "");
    }

    public void setUtmSource(String source) {
        put(KEY_UTM_SOURCE, source);
    }

    public String getUtmMedium() {
        return preferences.getString(KEY_UTM_MEDIUM, "");
    }

    public void setUtmMedium(String medium) {
        put(KEY_UTM_MEDIUM, medium);
    }

    public void setFirebaseToken(String token) {
        put(KEY_FIREBASE_TOKEN, token);
    }

    public String getFirebaseToken() {
        return preferences.getString(KEY_FIREBASE_TOKEN, null);
    }

    public boolean isWalletEnabled() {
        return preferences.getBoolean(KEY_WALLET_ENABLED, false);
    }

    public void setEnableWallet(boolean enabled) {
        put(KEY_WALLET_ENABLED, enabled);
    }

    public String getNOTIFICATIONURL() {
        return preferences.getString(KEY_NOTIFICATION_URL, "");
    }

    public void setNOTIFICATIONURL(String url) {
        put(KEY_NOTIFICATION_URL, url);
    }

    public long getTimeForAutoStartPermissionPopUp() {
        return preferences.getLong(KEY_AUTO_START_POPUP_TIME, 0L);
    }

    public void setTimeForAutoStartPermissionPopUp(long time) {
        put(KEY_AUTO_START_POPUP_TIME, time);
    }

    public long getUpdatePopUpDisplayTime() {
        return preferences.getLong(KEY_UPDATE_POPUP_TIME, 0L);
    }

    public void updatePopUpDispayTime(long time) {
        put(KEY_UPDATE_POPUP_TIME, time);
    }

    public List<String> getRecent3ProductUrls() {
        List<String> urls = gson.fromJson(preferences.getString(KEY_RECENT_PRODUCT_URLS, "[]"),
                new TypeToken<ArrayList<String>>() {}.getType());
        return urls == null ? new ArrayList<>() : urls;
    }

    public void setRecent3ProductUrls(List<String> urls) {
        put(KEY_RECENT_PRODUCT_URLS, gson.toJson(urls));
    }

    /** Set until the demo screen has been shown once. */
    public boolean getOverLayFlag() {
        return preferences.getBoolean(KEY_OVERLAY_FLAG, true);
    }

    public void setOverLayFlag(boolean flag) {
        put(KEY_OVERLAY_FLAG, flag);
    }

    public FlightData getFlightData() {
        return gson.fromJson(preferences.getString(KEY_FLIGHT_DATA, null), FlightData.class);
    }

    public void setFlightData(FlightData flightData) {
        put(KEY_FLIGHT_DATA, gson.toJson(flightData));
    }

    public String getLastReadMessageTimeStamp() {
        return preferences.getString(KEY_LAST_READ_MESSAGE_TIME, "0");
    }

    public void setLastReadMessageTimeStamp(String timeStamp) {
        put(KEY_LAST_READ_MESSAGE_TIME, timeStamp);
    }

    /** "done" once the share reminder was dealt with for that app, else "". */
    public String shouldDisplayNotification(String appName) {
        return preferences.getString(KEY_SHARE_NOTIFICATION_PREFIX + appName, "");
    }

    public void setShareNotificationDone(String appName) {
        put(KEY_SHARE_NOTIFICATION_PREFIX + appName, "done");
    }

    public boolean isNoughtNotificationAutocancelable() {
        return preferences.getBoolean(KEY_NOUGHT_AUTOCANCEL, true);
    }

    public CopyOnWriteArrayList<ActiveNotificationIDs> getActivePushIds() {
        CopyOnWriteArrayList<ActiveNotificationIDs> ids = gson.fromJson(preferences.getString(KEY_ACTIVE_PUSH_IDS, "[]"),
                new TypeToken<CopyOnWriteArrayList<ActiveNotificationIDs>>() {}.getType());
        return ids == null ? new CopyOnWriteArrayList<>() : ids;
    }

    public void storeActivePushIds(CopyOnWriteArrayList<ActiveNotificationIDs> ids) {
        put(KEY_ACTIVE_PUSH_IDS, gson.toJson(ids));
    }

    public CopyOnWriteArrayList<ActivePush> getActivePushData() {
        CopyOnWriteArrayList<ActivePush> pushes = gson.fromJson(preferences.getString(KEY_ACTIVE_PUSH_DATA, "[]"),
                new TypeToken<CopyOnWriteArrayList<ActivePush>>() {}.getType());
        return pushes == null ? new CopyOnWriteArrayList<>() : pushes;
    }

    public void storeActivePushDataList(CopyOnWriteArrayList<ActivePush> pushes) {
        put(KEY_ACTIVE_PUSH_DATA, gson.toJson(pushes));
    }

    /** -1 while no pull notification has been shown. */
    public Long getLastSHownPushId() {
        return preferences.getLong(KEY_LAST_SHOWN_PUSH_ID, -1L);
    }

    public void setLastShownPushId(long pushId) {
        put(KEY_LAST_SHOWN_PUSH_ID, pushId);
    }

    public int getJobID() {
        return preferences.getInt(KEY_JOB_ID, 0);
    }

    public void setJobID(int jobID) {
        put(KEY_JOB_ID, jobID);
    }

    public boolean isAirportDataReceived() {
        return preferences.getBoolean(KEY_AIRPORT_DATA, false);
    }

    public void setAirportDataStatus(boolean received) {
        put(KEY_AIRPORT_DATA, received);
    }

    public String getFlightSessionId() {
        return preferences.getString(KEY_FLIGHT_SESSION, "");
    }

    public void setFlightAPISession(String session) {
        put(KEY_FLIGHT_SESSION, session);
    }

    public void setDeviceImeiNumber(String imei) {
        put(KEY_DEVICE_IMEI, imei);
    }

    // Read back by UserProfile.getIMEI().
    public String getDeviceImeiNumber() {
        return preferences.getString(KEY_DEVICE_IMEI, null);
    }
}
