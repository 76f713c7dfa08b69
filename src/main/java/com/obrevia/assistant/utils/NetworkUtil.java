package com.obrevia.assistant.utils;

import android.content.Context;

/**
 * Connectivity check used before a request is made.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        return Utils.isOnline(context);
    }
}
