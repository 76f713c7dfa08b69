package com.obrevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Customer-support conversations, one per user: GET support/messages/{userId} answers the
 * conversation oldest first; POST support/messages/{userId}/send (form field text) adds the user's
 * message and answers the conversation with it.
 */
public class SupportRoutes implements StubServer.Routes {

    private final Map<String, JsonArray> conversations = new HashMap<>();

    @Override
    public void register(StubServer server) {
        server.route("GET", "support/messages/{userId}", request -> Reply.json(conversation(request.required("userId"))));
        server.route("POST", "support/messages/{userId}/send", this::send);
    }

    private synchronized JsonArray conversation(String userId) {
        return conversations.computeIfAbsent(userId, id -> new JsonArray());
    }

    private synchronized Reply send(Request request) {
        JsonArray messages = conversation(request.required("userId"));
        JsonObject message = new JsonObject();
        message.addProperty("sender", "user");
        message.addProperty("text", request.required("text"));
        message.addProperty("time", System.currentTimeMillis());
        messages.add(message);
        return Reply.json(messages);
    }
}
