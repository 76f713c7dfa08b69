// Stand-in for the Facebook SDK's LoginManager (no Facebook app or web login here).
// logInWithReadPermissions starts ACTION_LOGIN for result (REQUEST_CODE) with the asked
// permissions in EXTRA_PERMISSIONS. The result Intent, handed to CallbackManager.onActivityResult,
// carries the login: EXTRA_ACCESS_TOKEN and EXTRA_USER_ID (required), EXTRA_NAME, EXTRA_EMAIL,
// EXTRA_PICTURE_URL, and optionally EXTRA_GRANTED_PERMISSIONS (default: all that were asked);
// or EXTRA_ERROR for a failed login. RESULT_CANCELED, or no data, is a cancelled login.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";

    public static final String EXTRA_PERMISSIONS = "com.facebook.stub.PERMISSIONS";
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.stub.ACCESS_TOKEN";
    public static final String EXTRA_USER_ID = "com.facebook.stub.USER_ID";
    public static final String EXTRA_NAME = "com.facebook.stub.NAME";
    public static final String EXTRA_EMAIL = "com.facebook.stub.EMAIL";
    public static final String EXTRA_PICTURE_URL = "com.facebook.stub.PICTURE_URL";
    public static final String EXTRA_GRANTED_PERMISSIONS = "com.facebook.stub.GRANTED_PERMISSIONS";
    public static final String EXTRA_ERROR = "com.facebook.stub.ERROR";

    private static LoginManager instance;

    /** The permissions of the login last started, the default grant of its result. */
    private Set<String> pendingPermissions = new LinkedHashSet<>();

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        pendingPermissions = new LinkedHashSet<>(permissions);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> deliver(resultCode, data, callback));
    }

    private void deliver(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            callback.onCancel();
            return;
        }
        String error = data.getStringExtra(EXTRA_ERROR);
        String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
        String userId = data.getStringExtra(EXTRA_USER_ID);
        if (error != null || token == null || userId == null) {
            callback.onError(new FacebookException(error != null ? error : "Login result carries no access token"));
            return;
        }
        Set<String> granted = new LinkedHashSet<>(pendingPermissions);
        ArrayList<String> grantedExtra = data.getStringArrayListExtra(EXTRA_GRANTED_PERMISSIONS);
        if (grantedExtra != null) {
            granted = new LinkedHashSet<>(grantedExtra);
        }
        Set<String> declined = new LinkedHashSet<>(pendingPermissions);
        declined.removeAll(granted);

        JSONObject profile = new JSONObject();
        try {
            profile.put("id", userId);
            putIfPresent(profile, "name", data.getStringExtra(EXTRA_NAME));
            putIfPresent(profile, "email", data.getStringExtra(EXTRA_EMAIL));
            String picture = data.getStringExtra(EXTRA_PICTURE_URL);
            if (picture != null) {
                profile.put("picture", new JSONObject().put("data", new JSONObject().put("url", picture)));
            }
        } catch (JSONException e) {
            callback.onError(new FacebookException(e.getMessage()));
            return;
        }
        AccessToken accessToken = new AccessToken(token, userId, granted, profile);
        // The token reaches only the callback: the SDK also makes it the current AccessToken and
        // refreshes the current Profile, and this stub does neither.
        callback.onSuccess(new LoginResult(accessToken, granted, declined));
    }

    private static void putIfPresent(JSONObject object, String key, String value) throws JSONException {
        if (value != null) {
            object.put(key, value);
        }
    }
}
