/*
 * Exercises the background notifications. These are PullNotificationJobService jobs, started with
 * a JOB_ACTION extra and chained through AlarmManager alarms; the unread-chat inbox notification
 * built from the realtime database; and the share reminder, which its delete intent switches off.
 * All tests share the application and its NotificationManager. runStartedJob takes the latest
 * started service intent, runs the job on the test thread and waits until the job stops itself.
 * fire sends an alarm's pending intent first, so alarms and jobs advance one step at a time.
 */
package com.obrevia.assistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.models.holders.ChatMessage;
import com.obrevia.assistant.models.ktDataHolder.ActivePush;
import com.obrevia.assistant.serviceKT.PullNotificationJobService;
import com.obrevia.assistant.ui.activities.ShareProductDisplayActivity;
import com.obrevia.assistant.ui.ktActivities.NewHomeKtActivity;
import com.obrevia.assistant.utils.AppState;
import com.obrevia.assistant.utils.PreferenceStorage;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.assistant.utils.Utils;
import com.google.firebase.database.FirebaseDatabase;

import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class BackgroundNotificationsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void aDuePushIsShownAndAnExpiredOneDropped() {
        long now = System.currentTimeMillis();
        CopyOnWriteArrayList<ActivePush> pushes = new CopyOnWriteArrayList<>();
        // Its last two times lie a minute before now and an hour after it, so this push is the due
        // one.
        pushes.add(new ActivePush(7, "", "", 30, now, "all", "Prices dropped", "Your saved phone is cheaper", "https://www.example.com/deal", "", now - 60_000, now + 3_600_000));
        // Both of its last two times are in the past, so this push is the expired one.
        pushes.add(new ActivePush(8, "", "", 30, now, "all", "Old sale", "Ended", "", "", now - 7_200_000, now - 3_600_000));
        PreferenceStorage preferences = new PreferenceStorage(app);
        preferences.storeActivePushDataList(pushes);

        shadowOf(app).clearStartedServices();
        Bundle display = new Bundle();
        display.putString("JOB_ACTION", "DISPLAY_PENDING_NOTIFICATION");
        // This only starts the service; the next line takes the started intent and runs it through
        // the controller.
        PullNotificationJobService.Companion.startPullNotificationService(app, display);
        Robolectric.buildService(PullNotificationJobService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Prices dropped", shadowOf(notifications).getNotification(7).extras.getString(Notification.EXTRA_TITLE));
        // The stored list is emptied, since the shown push and the expired push both leave it.
        assertTrue(preferences.getActivePushData().isEmpty());
        // The last shown id is 8, the expired push, not 7, so the dropped push still counts as
        // passed.
        assertEquals(8L, (long) preferences.getLastSHownPushId());
    }

    @Test
    public void twoDuePushesComeInTurnEachOnceAndEachOpensItsOwnLink() throws PendingIntent.CanceledException {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Bundle poll = new Bundle();
        poll.putString("JOB_ACTION", "FETCH_ACTIVE_NOTIFICATION_IDS");
        shadowOf(app).clearStartedServices();
        // The poll job's run leaves an alarm whose intent names the first push to fetch.
        PullNotificationJobService.Companion.startPullNotificationService(app, poll);
        runStartedJob();
        for (long pushId : new long[]{101, 102, 0}) { // 0: after both, the next poll fetches no push
            ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
            // The saved intent of the alarm's pending intent is the job that the alarm will start.
            Intent job = shadowOf(next.operation).getSavedIntent();
            if (pushId == 0) {
                assertEquals("FETCH_ACTIVE_NOTIFICATION_IDS", job.getStringExtra("JOB_ACTION"));
                break;
            }
            // Push ids come due in ascending order, 101 before 102.
            assertEquals(pushId, job.getLongExtra("NEXT_PUSH_ID", 0));
            fire(next);
            // Each fired alarm shows its push with the push id as the notification id.
            assertNotNull(shadowOf(notifications).getNotification((int) pushId));
            fire(shadowOf(alarms).getNextScheduledAlarm()); // the poll alarm outlasts the fetch
        }

        for (String link : new String[]{"go/wishlist", "go/tatkal"}) {
            // Sending a notification's content intent opens the home activity, which then starts
            // the view intent for the link.
            shadowOf(notifications).getNotification(link.endsWith("wishlist") ? 101 : 102).contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            // The home activity is set up from the started intent so that it can pass the link on.
            Robolectric.buildActivity(NewHomeKtActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            Intent opened;
            // Started activities other than the view intent are skipped.
            do opened = shadowOf(app).getNextStartedActivity(); while (!Intent.ACTION_VIEW.equals(opened.getAction()));
            assertTrue(opened.getDataString(), opened.getDataString().endsWith(link));
        }
    }

    @Test
    public void aFetchedPushReplacesItsStoredCopyAndAFailedFetchKeepsThePolling() {
        long now = System.currentTimeMillis();
        CopyOnWriteArrayList<ActivePush> stored = new CopyOnWriteArrayList<>();
        // A stored copy of push 101 whose title the fetch below must replace.
        stored.add(new ActivePush(101, "", "", 30, now, "deals", "Old title", "", "", "", now + 3_600_000, now + 7_200_000));
        new PreferenceStorage(app).storeActivePushDataList(stored);
        shadowOf(app).clearStartedServices();
        Bundle poll = new Bundle();
        poll.putString("JOB_ACTION", "FETCH_ACTIVE_NOTIFICATION_IDS");
        PullNotificationJobService.Companion.startPullNotificationService(app, poll);
        runStartedJob();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // This alarm is read without firing it, so the next read returns the alarm scheduled after
        // the fetches.
        shadowOf(alarms).getNextScheduledAlarm(); // the fetch of push 101, run here by hand
        for (long pushId : new long[]{101, 90}) { // 90 has expired: the server answers 404
            Bundle fetch = new Bundle();
            fetch.putString("JOB_ACTION", "FETCH_NOTIFICATION_DATA");
            // The push id travels in NEXT_PUSH_ID, as it does in the alarm intents of the previous
            // test.
            fetch.putLong("NEXT_PUSH_ID", pushId);
            PullNotificationJobService.Companion.startPullNotificationService(app, fetch);
            runStartedJob();
        }
        // The server's title now shows in place of the stored Old title.
        assertEquals("Prices dropped on your wishlist",
                shadowOf(notifications).getNotification(101).extras.getString(Notification.EXTRA_TITLE));
        // the push's picture comes on a thread of its own: it lands before this test ends
        waitUntil(() -> "android.app.Notification$BigPictureStyle".equals(
                shadowOf(notifications).getNotification(101).extras.getString(Notification.EXTRA_TEMPLATE)));
        // The failed fetch of push 90 still leaves the next poll scheduled.
        assertEquals("FETCH_ACTIVE_NOTIFICATION_IDS",
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("JOB_ACTION"));
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws PendingIntent.CanceledException {
        // Sends the pending intent, runs what it posted to the main thread, then runs the job it
        // started.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        runStartedJob();
    }

    /** Runs the job the app started; a job that calls the server runs until its reply is handled. */
    private void runStartedJob() {
        Intent started = shadowOf(app).getNextStartedService();
        PullNotificationJobService job = Robolectric.buildService(PullNotificationJobService.class, started).create().get();
        job.onStartCommand(started, 0, 1); // the controller's startCommand would run the main looper after it
        // The job must still be running after onStartCommand returns, because its server reply
        // arrives later.
        assertFalse(shadowOf(job).isStoppedBySelf());
        // The job stops itself once the reply has been handled.
        waitUntil(() -> shadowOf(job).isStoppedBySelf());
    }

    @Test
    public void unreadChatMessagesMakeTheInboxNotification() {
        // This app id matches the path segment that the messages below are written under.
        UserProfile.getInstance(app).setAppId("chat-app-1");
        for (String text : new String[]{"Hello", "Your refund is on its way"}) {
            ChatMessage message = new ChatMessage();
            message.setMessage(text);
            // The message keys are the text lengths, 5 and 25, so the two writes go to two
            // different children.
            FirebaseDatabase.getInstance().getReference().child("chat1-5ca26/chat/unreadMessages/chat-app-1/" + text.length()).setValue(message);
        }
        NotificationChatService service = Robolectric.buildIntentService(NotificationChatService.class, new Intent()).create().get();
        service.onHandleIntent(new Intent());
        service.onHandleIntent(new Intent()); // a second run starts before the first one's answer arrives
        waitUntil(() -> shadowOf(notifications).getNotification(NotificationChatService.NOTIFICATION_ID) != null);

        Notification inbox = shadowOf(notifications).getNotification(NotificationChatService.NOTIFICATION_ID);
        // The two unread messages give the count 2, even though the service ran twice.
        assertEquals("ObreVia:2(new message)", inbox.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theShareReminderStopsOnceDismissed() {
        AppState.currentAppName = "Flipkart";
        Utils.generateNotificationForNoughtShareMessage(app);
        Notification reminder = shadowOf(notifications).getNotification(Utils.NOTIFICATION_ID);
        // Tapping the reminder opens ShareProductDisplayActivity.
        assertEquals(ShareProductDisplayActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // Delivers the delete intent's broadcast, as happens when the reminder is swiped away.
        app.sendBroadcast(shadowOf(reminder.deleteIntent).getSavedIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clears every notification, so a null below means no new reminder was posted.
        notifications.cancelAll();
        Utils.generateNotificationForNoughtShareMessage(app);
        assertNull(shadowOf(notifications).getNotification(Utils.NOTIFICATION_ID));
    }
}
