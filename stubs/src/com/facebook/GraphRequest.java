// Stand-in for the Facebook SDK's GraphRequest (no Graph API here): the /me request is answered
// from the profile the login result carried (see AccessToken), with the fields asked for in the
// "fields" parameter ("id" always; the default is id and name). "email" is given only when the
// email permission was granted. The answer comes on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = buildMe();
            callback.onCompleted(me, new GraphResponse(this, me));
        });
    }

    private JSONObject buildMe() {
        String fields = parameters.getString("fields");
        if (fields == null) {
            fields = "id,name";
        }
        JSONObject profile = accessToken.getProfile();
        JSONObject me = new JSONObject();
        try {
            me.put("id", accessToken.getUserId());
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (name.isEmpty() || !profile.has(name)) {
                    continue;
                }
                if (name.equals("email") && !accessToken.getPermissions().contains("email")) {
                    continue;
                }
                me.put(name, profile.get(name));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}
