package com.obrevia.assistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.models.holders.ChatMessage;
import com.obrevia.assistant.models.ktDataHolder.ActivePush;
import com.obrevia.assistant.serviceKT.PullNotificationJobService;
import com.obrevia.assistant.ui.activities.ShareProductDisplayActivity;
import com.obrevia.assistant.utils.AppState;
import com.obrevia.assistant.utils.PreferenceStorage;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.assistant.utils.Utils;
import com.google.firebase.database.FirebaseDatabase;

import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BackgroundNotificationsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void aDuePushIsShownAndAnExpiredOneDropped() {
        long now = System.currentTimeMillis();
        CopyOnWriteArrayList<ActivePush> pushes = new CopyOnWriteArrayList<>();
        pushes.add(new ActivePush(7, "", "", 30, now, "all", "Prices dropped", "Your saved phone is cheaper", "https://www.example.com/deal", "", now - 60_000, now + 3_600_000));
        pushes.add(new ActivePush(8, "", "", 30, now, "all", "Old sale", "Ended", "", "", now - 7_200_000, now - 3_600_000));
        PreferenceStorage preferences = new PreferenceStorage(app);
        preferences.storeActivePushDataList(pushes);

        shadowOf(app).clearStartedServices();
        Bundle display = new Bundle();
        display.putString("JOB_ACTION", "DISPLAY_PENDING_NOTIFICATION");
        PullNotificationJobService.Companion.startPullNotificationService(app, display);
        Robolectric.buildService(PullNotificationJobService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Prices dropped", shadowOf(notifications).getNotification(7).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(preferences.getActivePushData().isEmpty());
        assertEquals(8L, (long) preferences.getLastSHownPushId());
        assertEquals("https://www.example.com/deal", preferences.getNOTIFICATIONURL());
    }

    @Test
    public void unreadChatMessagesMakeTheInboxNotification() {
        UserProfile.getInstance(app).setAppId("chat-app-1");
        for (String text : new String[]{"Hello", "Your refund is on its way"}) {
            ChatMessage message = new ChatMessage();
            message.setMessage(text);
            FirebaseDatabase.getInstance().getReference().child("chat1-5ca26/chat/unreadMessages/chat-app-1/" + text.length()).setValue(message);
        }
        Robolectric.buildIntentService(NotificationChatService.class, new Intent()).create().handleIntent();
        waitUntil(() -> shadowOf(notifications).getNotification(NotificationChatService.NOTIFICATION_ID) != null);

        Notification inbox = shadowOf(notifications).getNotification(NotificationChatService.NOTIFICATION_ID);
        assertEquals("ObreVia:2(new message)", inbox.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theShareReminderStopsOnceDismissed() {
        AppState.currentAppName = "Flipkart";
        Utils.generateNotificationForNoughtShareMessage(app);
        Notification reminder = shadowOf(notifications).getNotification(Utils.NOTIFICATION_ID);
        assertEquals(ShareProductDisplayActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        app.sendBroadcast(shadowOf(reminder.deleteIntent).getSavedIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        notifications.cancelAll();
        Utils.generateNotificationForNoughtShareMessage(app);
        assertNull(shadowOf(notifications).getNotification(Utils.NOTIFICATION_ID));
    }
}
