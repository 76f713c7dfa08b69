package com.obrevia.assistant.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrevia.assistant.utils.Utils;

/**
 * The Tatkal reminder alarm (Utils.setAlarmForNotification) posts the booking reminder.
 */
public class GenericReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.generateNotificationForIrctcBooking(context);
    }
}
