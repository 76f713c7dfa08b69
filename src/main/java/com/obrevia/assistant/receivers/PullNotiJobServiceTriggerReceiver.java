package com.obrevia.assistant.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obrevia.assistant.serviceKT.PullNotificationJobService;

/**
 * The pull-notification alarms land here ("com.hatke.intent.action.ALARM", with JOB_ACTION and
 * NEXT_PUSH_ID extras) and start the job with those extras.
 */
public class PullNotiJobServiceTriggerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        PullNotificationJobService.Companion.startPullNotificationService(context, extras == null ? new Bundle() : extras);
    }
}
