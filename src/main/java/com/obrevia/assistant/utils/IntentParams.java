package com.obrevia.assistant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obrevia.assistant.ui.activities.LoginActivity;
import com.obrevia.assistant.ui.popUp.AppUpdateActivity;
import com.obrevia.assistant.ui.popUp.AutoStartPermissionActivity;

/**
 * Opens the app's screens: one method a screen, with the extras that screen reads.
 */
public class IntentParams {

    /** Request code of the login screen; its result is 11211 on success, 11210 on failure. */
    public static final int REQUEST_CODE_LOGIN = 9001;

    public static void openLoginActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_CODE_LOGIN);
    }

    public static void openAutoStartPermissionActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AutoStartPermissionActivity.class));
    }

    public static void openAppUpdateActivity(Activity activity, boolean isForceUpdate) {
        Intent intent = new Intent(activity, AppUpdateActivity.class);
        intent.putExtra(AppUpdateActivity.EXTRA_FORCE_UPDATE, isForceUpdate);
        activity.startActivity(intent);
    }
}
