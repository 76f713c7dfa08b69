// Stand-in for the Facebook SDK's AccessToken: the token, user id and granted permissions a
// login returned, plus the profile that came with it (what GraphRequest's /me answers from).
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {
    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final JSONObject profile;

    /** profile holds the user's fields as the Graph API names them (id, name, email, picture). */
    public AccessToken(String token, String userId, Set<String> permissions, JSONObject profile) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
        try {
            this.profile = new JSONObject(profile.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    JSONObject getProfile() {
        return profile;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + " permissions:" + permissions + "}";
    }
}
