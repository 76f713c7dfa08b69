/*
 * Writes the user's chat read status to Firebase Realtime Database on an IntentService worker
 * thread, one intent at a time. When the online_status extra is true, it stores a time_stamp of
 * "-1" and deletes the user's unread messages entry. Otherwise it stores the last read timestamp
 * from PreferenceStorage. Both writes are keyed by the app id from UserProfile.
 */
package com.obrevia.assistant.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.obrevia.assistant.utils.PreferenceStorage;
import com.obrevia.assistant.utils.UserProfile;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class WriteLastReadMessageService extends IntentService {


    /**
     * Path segments under the database root; the read status and unread entries both live under
     * CHAT_REF then CHAT.
     */
    public static final String CHAT_REF = "chat1-5ca26";
    public static final String CHAT = "chat";
    public static final String CHAT_READ_STATUS = "chatLastReadMessage";
    public static final String UNREAD_MESSAGES = "unreadMessages";
    public static final String TAG = "WriteLastMSgService";
    public static final String ONLINE_STATUS = "online_status";
    private DatabaseReference mFirebaseDatabaseReference;

    public WriteLastReadMessageService() {
        super("WriteLastReadMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The reference is rebuilt for each intent, and removeMessageFromUnreadSectionFromServer
        // uses it, so that method must run after this line.
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference().child(CHAT_REF).child(CHAT);
        // A missing extra defaults to false and takes the offline branch.
        boolean isOnline = intent.getBooleanExtra(ONLINE_STATUS, false);
        Log.d(TAG, "onHandleIntent()--->onliine status--> " + isOnline);
        String appId = UserProfile.getInstance(this).getAppId();
        Map<String, String> map = new HashMap<>();
        if (isOnline) {
            map.put("time_stamp", "-1");
            //removing from unread section from server( firebase) if user was online.
            removeMessageFromUnreadSectionFromServer();
        } else {
            PreferenceStorage preferenceStorage = new PreferenceStorage(this);
            String timeStamp = preferenceStorage.getLastReadMessageTimeStamp();
            map.put("time_stamp", timeStamp);
        }
        // setValue replaces the whole node for this app id with the one-entry map.
        mFirebaseDatabaseReference.child(CHAT_READ_STATUS).child(appId).setValue(map);

    }

    private void removeMessageFromUnreadSectionFromServer() {
        String appId = UserProfile.getInstance(this).getAppId();
        // The slash in the child path addresses unreadMessages, then the app id, in one step.
        mFirebaseDatabaseReference.child(UNREAD_MESSAGES + "/" + appId).removeValue();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
    }

}
