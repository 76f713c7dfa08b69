package com.obrevia.assistant.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrevia.assistant.ui.ktActivities.NewHomeKtActivity;
import com.obrevia.assistant.utils.PreferenceStorage;

/**
 * A link pull notification was tapped (DisplayPullNotification): its link (EXTRA_LINK) is stored
 * for the home screen, which opens it once, and the home screen is opened.
 */
public class PullNotificationTapReceiver extends BroadcastReceiver {

    public static final String EXTRA_LINK = "link";

    @Override
    public void onReceive(Context context, Intent intent) {
        new PreferenceStorage(context).setNOTIFICATIONURL(intent.getStringExtra(EXTRA_LINK));
        context.startActivity(new Intent(context, NewHomeKtActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
