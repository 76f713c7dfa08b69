package com.obrevia.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Installs and users. POST user/register makes an app id + auth for a device (the same device
 * gets its id back), user/token and user/details store the messaging token and the user's details
 * for an app whose id and auth match ("1", else "0"). POST login/google and login/facebook turn a
 * sign-in token into a user: a Google id token's payload gives email and name.
 */
public class UserRoutes implements StubServer.Routes {

    /** One registered install. */
    static final class App {
        String appId;
        String appAuth;
        String clientId;
        String token;
        final Map<String, String> details = new HashMap<>();
    }

    /** One signed-in user. */
    static final class User {
        String userId;
        String provider;
        String email;
        String name;
        int logins;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, App> appsById = new LinkedHashMap<>();
    private final Map<String, App> appsByClient = new HashMap<>();
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private int nextAppNumber = 1001;

    @Override
    public void register(StubServer server) {
        server.route("POST", "user/register", this::registerApp);
        server.route("POST", "user/token", this::updateToken);
        server.route("POST", "user/details", this::updateDetails);
        server.route("POST", "login/google", r -> login(r, "google"));
        server.route("POST", "login/facebook", r -> login(r, "facebook"));
    }

    private synchronized Reply registerApp(Request request) {
        String clientId = request.required("client_id");
        App app = appsByClient.get(clientId);
        if (app == null) {
            app = new App();
            app.appId = String.valueOf(nextAppNumber++);
            app.appAuth = secret();
            app.clientId = clientId;
            appsById.put(app.appId, app);
            appsByClient.put(clientId, app);
        }
        for (String key : new String[]{"adv_id", "email", "name", "device", "osV", "appV"}) {
            if (request.param(key) != null) app.details.put(key, request.param(key));
        }
        Map<String, String> item = new LinkedHashMap<>();
        item.put("appId", app.appId);
        item.put("appAuth", app.appAuth);
        List<Map<String, String>> reply = Collections.singletonList(item);
        return Reply.json(reply);
    }

    private synchronized Reply updateToken(Request request) {
        App app = authorised(request);
        String token = request.optional("token");
        if (app == null || token.isEmpty()) return Reply.text("0");
        app.token = token;
        return Reply.text("1");
    }

    private synchronized Reply updateDetails(Request request) {
        App app = authorised(request);
        if (app == null) return Reply.text("0");
        for (String key : new String[]{"email", "name", "mobile", "verified", "possible_emails", "operator", "device", "osV", "appV"}) {
            if (request.param(key) != null) app.details.put(key, request.param(key));
        }
        return Reply.text("1");
    }

    private App authorised(Request request) {
        App app = appsById.get(request.optional("app_id"));
        return app != null && app.appAuth.equals(request.optional("app_auth")) ? app : null;
    }

    private synchronized Reply login(Request request, String provider) {
        String token = request.required("token");
        JsonObject claims = jwtPayload(token);
        String subject = claims != null && claims.has("sub") ? claims.get("sub").getAsString()
                : Integer.toHexString(token.hashCode());
        String userId = provider + ":" + subject;
        User user = usersById.get(userId);
        if (user == null) {
            user = new User();
            user.userId = userId;
            user.provider = provider;
            usersById.put(userId, user);
        }
        if (claims != null && claims.has("email")) user.email = claims.get("email").getAsString();
        if (claims != null && claims.has("name")) user.name = claims.get("name").getAsString();
        user.logins++;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("user_id", user.userId);
        reply.put("email", user.email);
        reply.put("name", user.name);
        reply.put("logins", user.logins);
        return Reply.json(reply);
    }

    /** The payload of a JWT-shaped token (header.payload.signature), or null for any other token. */
    private static JsonObject jwtPayload(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        try {
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String secret() {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
