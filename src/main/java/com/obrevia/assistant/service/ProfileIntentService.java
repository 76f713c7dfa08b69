/*
 * Stores a verified email or a phone number in the UserProfile singleton on the IntentService
 * worker thread. Callers use the static starters, which pack the value into an intent under a
 * fixed action and extra key. onHandleIntent dispatches on the action and calls the matching
 * handler. Each handler updates the profile and then builds a map of profile fields in
 * sendTrackingInfo.
 */
package com.obrevia.assistant.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obrevia.assistant.utils.UserProfile;

import java.util.HashMap;
import java.util.Map;

public class ProfileIntentService extends IntentService {
    private static final String ACTION_SET_UNVERIFIED_EMAIL = "uv_email";
    private static final String ACTION_SET_VERIFIED_EMAIL   = "v_email";
    private static final String ACTION_SET_PHONE_NUMBER     = "phone";

    private static final String EMAIL_PARAM = "email";
    private static final String PHONE_PARAM = "phone";


    public ProfileIntentService() {
        super("ProfileService");
    }

    /**
     * The value is stored as a verified email.
     */
    public static void startActionUpdateVerifiedEmail(Context context, String email) {
        Intent intent = new Intent(context, ProfileIntentService.class);
        intent.setAction(ACTION_SET_VERIFIED_EMAIL);
        intent.putExtra(EMAIL_PARAM, email);
        context.startService(intent);
    }

    /**
     * Same pattern as the email starter: the number goes under PHONE_PARAM with the phone action.
     */
    public static void startActionUpdatePhoneNumber(Context context, String phone) {
        Intent intent = new Intent(context, ProfileIntentService.class);
        intent.setAction(ACTION_SET_PHONE_NUMBER);
        intent.putExtra(PHONE_PARAM, phone);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent and any action other than the verified-email and phone actions are
        // ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SET_VERIFIED_EMAIL.equals(action)) {
                final String email = intent.getStringExtra(EMAIL_PARAM);
                handleActionSetVerifiedEmail(email);
            } else if(ACTION_SET_PHONE_NUMBER.equals(action)){
                final String phone = intent.getStringExtra(PHONE_PARAM);
                handleActionSetPhone(phone);
            }
        }
    }

    /**
     * Handle action setVerifiedEmail in the provided background thread with the provided
     * parameters.
     */
    private void handleActionSetVerifiedEmail(String email) {
        UserProfile profile = UserProfile.getInstance(this);
        profile.updateVerifiedEmail(email);
        // The status is set to 1 after the email is stored, so getEmailVerificationStatus then
        // reports "true".
        profile.setEmailVerificationStatus(1);
        sendTrackingInfo();
    }

    /**
     * Handle action setPhone in the provided background thread with the provided
     * parameters.
     */
    private void handleActionSetPhone(String phone) {
        Log.d("CHANDRA","HandleActionSetPhone");
        UserProfile profile = UserProfile.getInstance(this);
        profile.setPhoneNumber(phone);
        sendTrackingInfo();
    }

    /**
     * Gathers 14 string entries from the profile, including the quoted email list and the
     * verification flag as "true" or "false".
     */
    private void sendTrackingInfo() {
        UserProfile profile = UserProfile.getInstance(this);
        Map<String, String> info = new HashMap<>(15);
        info.put("type", "info");
        info.put("platform", "service");
        info.put("client_id", profile.getAndroidId());
        info.put("adv_id", profile.getAdvertisingId());
        info.put("possible_emails", getCommaSeparatedEmails());
        info.put("email", profile.getEmail());
        info.put("verified", getEmailVerificationStatus());
        info.put("imei", profile.getIMEI());
        info.put("name", profile.getName());
        info.put("operator", profile.getNetworkOperator());
        info.put("device", profile.getStrippedDeviceName());
        info.put("osV", profile.getOsVersion());
        info.put("appV", profile.getAppVersion());
        info.put("mobile", profile.getPhoneNumber());
    }

    /**
     * Only a negative status gives "false"; 0 and above give "true".
     */
    private String getEmailVerificationStatus() {
        UserProfile profile = UserProfile.getInstance(this);
        if (profile.getEmailVerificationStatus() < 0)
            return "false";
        else return "true";
    }

    /**
     * Wraps each email in single quotes, escapes any quote inside with a backslash, and joins them
     * with commas. Example: a@x and o'b@y give 'a@x','o\'b@y'. An empty array gives "".
     */
    private String getCommaSeparatedEmails() {
        UserProfile profile = UserProfile.getInstance(this);
        String[] emails = profile.getPossibleEmails();
        if (emails.length > 0) {
            StringBuilder emailist = new StringBuilder();
            for (String e : emails) {
                emailist.append("'");
                emailist.append(e.replace("'", "\\'"));
                emailist.append("',");
            }
            // The loop ran at least once, so the last character is always a trailing comma.
            emailist.deleteCharAt(emailist.length() - 1);
            return emailist.toString();
        } else {
            return "";
        }
    }
    
}
