/*
 * Reads the pending support messages for this install from Firebase once, at chat ref / chat /
 * unread messages / app id, and lists the text of each one. Only after that read succeeds is the
 * user reported online through WriteLastReadMessageService. onStop stores the current time as the
 * last read time in PreferenceStorage and reports offline. The list's empty view is shown until
 * messages arrive; its text changes to an error string if the read is cancelled.
 */
package com.obrevia.assistant.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.holders.ChatMessage;
import com.obrevia.assistant.service.WriteLastReadMessageService;
import com.obrevia.assistant.utils.PreferenceStorage;
import com.obrevia.assistant.utils.UserProfile;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * The support conversation (opened from the unread-chat notification): shows the messages waiting
 * for this user, and tells the chat server through WriteLastReadMessageService that the user is
 * reading (online) while the screen is shown, and when they last read once it is left.
 */
public class ChatScreenActivity extends AppCompatActivity {

    /**
     * One row per child of the unread node, holding only that message's text. It is filled only in
     * onDataChange.
     */
    private ArrayAdapter<String> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_screen);
        messages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.chatMessagesList);
        list.setEmptyView(findViewById(R.id.chatEmptyTv));
        list.setAdapter(messages);
        // A single-value read, so messages that arrive after the screen opens are not added.
        FirebaseDatabase.getInstance().getReference()
                .child(WriteLastReadMessageService.CHAT_REF)
                .child(WriteLastReadMessageService.CHAT)
                .child(WriteLastReadMessageService.UNREAD_MESSAGES + "/" + UserProfile.getInstance(this).getAppId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            messages.add(snapshot.getValue(ChatMessage.class).getMessage());
                        }
                        // A cancelled read never reports online. onStop still reports offline in
                        // that case.
                        reportReadStatus(true);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        ((TextView) findViewById(R.id.chatEmptyTv)).setText(R.string.chat_not_loaded);
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The last-read time is stored as epoch milliseconds in string form, before the offline
        // report is sent.
        new PreferenceStorage(this).setLastReadMessageTimeStamp(String.valueOf(System.currentTimeMillis()));
        reportReadStatus(false);
    }

    /**
     * Each report starts the service again, carrying the state as a boolean extra under
     * ONLINE_STATUS.
     */
    private void reportReadStatus(boolean online) {
        startService(new Intent(this, WriteLastReadMessageService.class)
                .putExtra(WriteLastReadMessageService.ONLINE_STATUS, online));
    }
}
