/*
 * Reads a user's unread chat messages from the Firebase Realtime Database and shows them as one
 * inbox-style notification that opens ChatScreenActivity. Each handled intent sets up a one-time
 * read under CHAT_REF/CHAT/UNREAD_MESSAGES/<appId>. The listener collects the children into a list
 * of its own and passes it to generateNotification. That method builds the summary, reverses the
 * list in place, adds the inbox lines and posts the notification under a fixed id.
 */
package com.obrevia.assistant.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.holders.ChatMessage;
import com.obrevia.assistant.ui.activities.ChatScreenActivity;
import com.obrevia.assistant.utils.UserProfile;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationChatService extends IntentService {
    private static final String TAG = "NotiChatService";

    private static final String servicename = "NotificationChatService";
    public static final String CHAT_REF = "chat1-5ca26";
    public static final String CHAT = "chat";
    public static final String UNREAD_MESSAGES = "unreadMessages";

    /**
     * Reassigned on every handled intent; it holds only the CHAT_REF/CHAT path.
     */
    private DatabaseReference mFirebaseDatabaseReference;
    /**
     * A fixed id means each new notification replaces the one shown before, so only one is ever
     * shown.
     */
    public static final int NOTIFICATION_ID = 1001;

    public NotificationChatService() {
        super(servicename);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Returns as soon as the listener is attached; the database answer arrives later on the
        // listener's callback, not on this worker thread.
        getMessagesFromFireBaseUpdateNotification();
    }

    private void getMessagesFromFireBaseUpdateNotification() {
        // A new list for every intent, kept by this intent's listener, so messages from an earlier
        // run, or from another run whose answer comes in the meantime, are not counted again.
        final List<ChatMessage> unreadChatMessages = new ArrayList<>();

        String appId = UserProfile.getInstance(this).getAppId();
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference()
                .child(CHAT_REF)
                .child(CHAT);

        //getting the unread messages for the user
        mFirebaseDatabaseReference.child(UNREAD_MESSAGES + "/" + appId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        Log.d(TAG, dataSnapshot.toString());
                        // With nothing stored, no notification is posted and any one already shown
                        // stays.
                        if(!dataSnapshot.exists()){
//                            no unread messages
                        } else {

                            for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                                ChatMessage chatMessage = snapshot.getValue(ChatMessage.class);
                                Log.d(TAG,chatMessage.toString());
                                unreadChatMessages.add(chatMessage);
                            }
                            // generateNotification reverses this list in place.
                            generateNotification(unreadChatMessages);
                        }

                    }

                    // Read errors are dropped, and no notification is posted.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


    }


    /**
     * The count in both titles is the list size taken before any change; the summary is built from
     * the list before it is reversed.
     */
    public void generateNotification(List<ChatMessage> messages) {
        int number = messages.size();
        String summaryText = getLastFourMessages(messages);
        String title = "ObreVia:"+number+"(new message)";
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification) // notification icon
                .setContentTitle(title) // title for notification
                .setSound(sound)
                .setAutoCancel(true) // clear notification after click
                .setContentText(summaryText);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(number+" Unread Messages");
        Collections.reverse(messages);
        // Adds at most four lines, stopping at index number-4, or at 0 when there are fewer than
        // four messages.
        for (int i = messages.size()-1; i >= 0 && i >= number-4; i--) {
            inboxStyle.addLine(messages.get(i).getMessage());
        }
        notiBuilder.setStyle(inboxStyle);

        Intent inbox;
            inbox = new Intent(this, ChatScreenActivity.class);
            inbox.setAction("com.app.obrevia.messageReceived");


        // The back stack comes from the parent activities declared for ChatScreenActivity, so
        // pressing back after a tap goes to them and not to the launcher.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(ChatScreenActivity.class);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(inbox);

        /**
         * @see android.app.PendingIntent#FLAG_ONE_SHOT
         * @see android.app.PendingIntent#FLAG_NO_CREATE
         * @see android.app.PendingIntent#FLAG_CANCEL_CURRENT
         * @see android.app.PendingIntent#FLAG_UPDATE_CURRENT
         */
        PendingIntent inboxPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and refreshes its
        // extras each time.
        notiBuilder.setContentIntent(inboxPendingIntent);

        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // notifyId allows you to update the notification later on.
        manager.notify(NOTIFICATION_ID, notiBuilder.build());

    }

    /**
     * Walks from the last index down and takes at most four messages, each followed by a newline.
     * Example: with 6 messages it joins indices 5, 4, 3, 2; an empty list gives "".
     */
    private String getLastFourMessages(List<ChatMessage> unreadChatMessages) {
        String summary = "";
        for (int i= unreadChatMessages.size()-1;i>=0 && i >= unreadChatMessages.size()-4;i--) {
            summary = summary + unreadChatMessages.get(i).getMessage() +"\n";
        }
        return summary;
    }
}
