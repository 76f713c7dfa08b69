package com.obrevia.assistant.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.ktDataHolder.ActivePush;
import com.obrevia.assistant.receivers.PullNotificationTapReceiver;
import com.obrevia.assistant.ui.ktActivities.NewHomeKtActivity;
import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Shows a pull notification and records it as the last shown push. A deeplink opens directly; a
 * link goes to PullNotificationTapReceiver when tapped, which stores it for the home screen. The
 * push image, when there is one, is
 * added as a big picture once loaded.
 */
public class DisplayPullNotification {

    private static final String TAG = "DisplayPullNotification";

    public static void showPushNotification(Context context, ActivePush push) {
        Intent open;
        if (!TextUtils.isEmpty(push.getDeeplink())) {
            open = new Intent(Intent.ACTION_VIEW, Uri.parse(push.getDeeplink()));
        } else if (!TextUtils.isEmpty(push.getLink())) {
            open = new Intent(context, PullNotificationTapReceiver.class).putExtra(PullNotificationTapReceiver.EXTRA_LINK, push.getLink());
        } else {
            open = new Intent(context, NewHomeKtActivity.class);
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = (int) push.getPushId();
        PendingIntent contentIntent = open.hasExtra(PullNotificationTapReceiver.EXTRA_LINK)
                ? PendingIntent.getBroadcast(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(push.getTitle())
                .setContentText(push.getDescription())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(push.getDescription()))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
        new PreferenceStorage(context).setLastShownPushId(push.getPushId());
        if (!TextUtils.isEmpty(push.getPushImageUrl())) {
            new Thread(() -> {
                try {
                    Bitmap image = Picasso.get().load(push.getPushImageUrl()).get();
                    manager.notify(id, builder.setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(image).setSummaryText(push.getDescription())).build());
                } catch (IOException e) {
                    Log.w(TAG, "push image not loaded", e);
                }
            }).start();
        }
    }
}
