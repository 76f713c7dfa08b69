package com.obrevia.assistant.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.models.api.UserAPI;
import com.obrevia.assistant.models.holders.AppAuthItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import retrofit2.Response;

/**
 * Who this install and its user are: the app id and auth the server gave at registration, the
 * signed-in user's name, email, photo and login source, the referral code, and facts about the
 * device. Kept in SharedPreferences. getAppId() is null until the app is registered.
 * registerApp, updateToken and updateDetails call the server synchronously, so they run on the
 * caller's worker thread.
 */
public class UserProfile {

    private static final String TAG = "UserProfile";
    private static final String PREF_NAME = "obrevia_user_profile";

    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_AUTH = "app_auth";
    private static final String KEY_TOKEN_SYNCED = "token_synced";
    private static final String KEY_DETAILS_UPDATED = "details_updated";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_NAME = "name";
    private static final String KEY_IMAGE_URI = "image_uri";
    private static final String KEY_LOGIN_SOURCE = "login_source";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_EMAIL_VERIFICATION = "email_verification";
    private static final String KEY_REFERRAL_ID = "referral_id";
    private static final String KEY_REFER_URL = "refer_url";
    private static final String KEY_ADVERTISING_ID = "advertising_id";

    private static UserProfile instance;

    private final Context context;
    private final SharedPreferences preferences;

    private UserProfile(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserProfile getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UserProfile(context);
        }
        return instance;
    }

    // ---- registration with the server

    public String getAppId() {
        return preferences.getString(KEY_APP_ID, null);
    }

    public void setAppId(String appId) {
        preferences.edit().putString(KEY_APP_ID, appId).apply();
    }

    public String getAppAuth() {
        return preferences.getString(KEY_APP_AUTH, null);
    }

    public void setAppAuth(String appAuth) {
        preferences.edit().putString(KEY_APP_AUTH, appAuth).apply();
    }

    /** The messaging token this device got (stored by the home screen). */
    public String getGcmToken() {
        return new PreferenceStorage(context).getFirebaseToken();
    }

    public boolean getTokenSyncStatus() {
        return preferences.getBoolean(KEY_TOKEN_SYNCED, false);
    }

    public void setTokenSyncStatus(boolean synced) {
        preferences.edit().putBoolean(KEY_TOKEN_SYNCED, synced).apply();
    }

    /** True when this device has a messaging token that the server does not have yet. */
    public boolean getTokenGAStatus() {
        String token = getGcmToken();
        return token != null && !token.isEmpty() && !getTokenSyncStatus();
    }

    public void setUpdateDetailsStatus(boolean updated) {
        preferences.edit().putBoolean(KEY_DETAILS_UPDATED, updated).apply();
    }

    public boolean getUpdateDetailsStatus() {
        return preferences.getBoolean(KEY_DETAILS_UPDATED, false);
    }

    /** Registers this install; the server answers one app id + auth (null on failure). */
    public List<AppAuthItem> registerApp() {
        Map<String, String> device = new HashMap<>();
        device.put("client_id", getAndroidId());
        device.put("adv_id", getAdvertisingId());
        device.put("email", nonNull(getEmail()));
        device.put("name", nonNull(getName()));
        device.put("device", getStrippedDeviceName());
        device.put("osV", getOsVersion());
        device.put("appV", getAppVersion());
        try {
            Response<List<AppAuthItem>> response = api().registerApp(device).execute();
            return response.isSuccessful() ? response.body() : null;
        } catch (IOException e) {
            Log.e(TAG, "registerApp", e);
            return null;
        }
    }

    /** Sends the messaging token; answers the server's status ("1" = stored), null on failure. */
    public String updateToken(String appId, String appAuth, String token) {
        try {
            Response<String> response = api().updateToken(appId, appAuth, nonNull(token)).execute();
            return response.isSuccessful() ? response.body() : null;
        } catch (IOException e) {
            Log.e(TAG, "updateToken", e);
            return null;
        }
    }

    /** Sends the user's details; true when the server took them. */
    public boolean updateDetails() {
        Map<String, String> details = new HashMap<>();
        details.put("app_id", nonNull(getAppId()));
        details.put("app_auth", nonNull(getAppAuth()));
        details.put("email", nonNull(getEmail()));
        details.put("name", nonNull(getName()));
        details.put("mobile", nonNull(getPhoneNumber()));
        details.put("verified", String.valueOf(getEmailVerificationStatus() >= 0));
        details.put("possible_emails", String.join(",", getPossibleEmails()));
        details.put("operator", getNetworkOperator());
        details.put("device", getStrippedDeviceName());
        details.put("osV", getOsVersion());
        details.put("appV", getAppVersion());
        try {
            Response<String> response = api().updateDetails(details).execute();
            return response.isSuccessful() && "1".equals(response.body());
        } catch (IOException e) {
            Log.e(TAG, "updateDetails", e);
            return false;
        }
    }

    private static UserAPI api() {
        return AppController.getInstance().getRetrofitClient().create(UserAPI.class);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    // ---- the signed-in user

    public String getEmail() {
        return preferences.getString(KEY_EMAIL, null);
    }

    public void setEmail(String email) {
        preferences.edit().putString(KEY_EMAIL, email).apply();
    }

    /** Stores an email the user proved to own as the user's email. */
    public void updateVerifiedEmail(String email) {
        setEmail(email);
    }

    public String getName() {
        return preferences.getString(KEY_NAME, null);
    }

    public void setName(String name) {
        preferences.edit().putString(KEY_NAME, name).apply();
    }

    public String getImageUri() {
        return preferences.getString(KEY_IMAGE_URI, null);
    }

    public void setImageUri(String imageUri) {
        preferences.edit().putString(KEY_IMAGE_URI, imageUri).apply();
    }

    /** 1 = Facebook, 2 = Google, -100 = not signed in. */
    public int getLoginSource() {
        return preferences.getInt(KEY_LOGIN_SOURCE, -100);
    }

    public void setLoginSource(int loginSource) {
        preferences.edit().putInt(KEY_LOGIN_SOURCE, loginSource).apply();
    }

    public String getPhoneNumber() {
        return preferences.getString(KEY_PHONE, null);
    }

    public void setPhoneNumber(String phoneNumber) {
        preferences.edit().putString(KEY_PHONE, phoneNumber).apply();
    }

    /** Negative = not verified (the default), 0 or more = verified. */
    public int getEmailVerificationStatus() {
        return preferences.getInt(KEY_EMAIL_VERIFICATION, -1);
    }

    public void setEmailVerificationStatus(int status) {
        preferences.edit().putInt(KEY_EMAIL_VERIFICATION, status).apply();
    }

    public String getReferralId() {
        return preferences.getString(KEY_REFERRAL_ID, "");
    }

    public void setReferralId(String referralId) {
        preferences.edit().putString(KEY_REFERRAL_ID, referralId).apply();
    }

    public String getReferUrl() {
        return preferences.getString(KEY_REFER_URL, "");
    }

    public void setReferUrl(String referUrl) {
        preferences.edit().putString(KEY_REFER_URL, referUrl).apply();
    }

    // ---- the device

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** An id for this install, made once (the app has no advertising-id service). */
    public synchronized String getAdvertisingId() {
        String id = preferences.getString(KEY_ADVERTISING_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ADVERTISING_ID, id).apply();
        }
        return id;
    }

    /** The IMEI the overlay screen stored, or "" when none was read. */
    public String getIMEI() {
        String imei = new PreferenceStorage(context).getDeviceImeiNumber();
        return imei == null ? "" : imei;
    }

    public String getNetworkOperator() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getNetworkOperatorName();
        return operator == null ? "" : operator;
    }

    /** Maker and model, e.g. "Google Pixel 4", without the maker repeated in the model. */
    public String getStrippedDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
        String model = Build.MODEL == null ? "" : Build.MODEL.trim();
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return (manufacturer + " " + model).trim();
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The email addresses of the accounts on this device, each once. */
    public String[] getPossibleEmails() {
        Set<String> emails = new LinkedHashSet<>();
        for (Account account : AccountManager.get(context).getAccounts()) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                emails.add(account.name);
            }
        }
        return new ArrayList<>(emails).toArray(new String[0]);
    }
}
