package com.obrevia.assistant.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrevia.assistant.utils.AppState;
import com.obrevia.assistant.utils.PreferenceStorage;

/**
 * The user swiped the share prompt away: it is not posted again for the current app.
 */
public class NoughtNotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new PreferenceStorage(context).setShareNotificationDone(AppState.currentAppName);
    }
}
