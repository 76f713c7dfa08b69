package com.obrevia.assistant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and the overlay ("draw over other apps") settings screen.
 */
public class PermissionUtil {

    public static boolean checkPermission(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkDrawOverOtherApps(Context context) {
        return Utils.checkDrawOverOtherApps(context);
    }

    /**
     * Opens this app's page of the overlay settings; the result comes back to the activity with
     * requestCode.
     */
    public static void requestDrawOverOtherApps(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.startActivityForResult(drawOverOtherAppsIntent(activity), requestCode);
        }
    }

    public static Intent drawOverOtherAppsIntent(Context context) {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
    }
}
