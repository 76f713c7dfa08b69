// Stand-in for Firebase Instance ID's FirebaseInstanceId (no Firebase backend here): the id and
// token are made once on this device from random UUIDs. After init(Context) (called by the
// Application) they are kept in the app's SharedPreferences; before it, only in memory.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "com.google.firebase.iid.stub";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private SharedPreferences preferences;
    private String id;
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Keeps the id and token in the app's preferences from now on. */
    public static void init(Context context) {
        synchronized (INSTANCE) {
            INSTANCE.preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            INSTANCE.id = null;
            INSTANCE.token = null;
        }
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String currentId;
        final String currentToken;
        synchronized (this) {
            ensureMade();
            currentId = id;
            currentToken = token;
        }
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return currentId;
            }

            @Override
            public String getToken() {
                return currentToken;
            }
        });
    }

    public synchronized String getId() {
        ensureMade();
        return id;
    }

    public synchronized String getToken() {
        ensureMade();
        return token;
    }

    private void ensureMade() {
        if (id != null) {
            return;
        }
        if (preferences != null) {
            id = preferences.getString(KEY_ID, null);
            token = preferences.getString(KEY_TOKEN, null);
        }
        if (id == null || token == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            token = id + ":" + UUID.randomUUID().toString().replace("-", "");
            if (preferences != null) {
                preferences.edit().putString(KEY_ID, id).putString(KEY_TOKEN, token).apply();
            }
        }
    }
}
