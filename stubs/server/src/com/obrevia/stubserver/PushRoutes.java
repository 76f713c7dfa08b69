package com.obrevia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pull notifications (seed pushes.json, show and expiry times in minutes from the server's start).
 * GET push/active lists the pushes not yet expired, by id, each with its show time and the next
 * time to poll (now + its poll frequency); GET push/{id} answers one such push's content (404 for
 * an unknown or expired one); POST push/telly stores device telemetry.
 */
public class PushRoutes implements StubServer.Routes {

    private final List<JsonObject> pushes = new ArrayList<>();
    private final List<Map<String, String>> telemetry = new ArrayList<>();
    private long startMillis;

    @Override
    public void register(StubServer server) {
        startMillis = System.currentTimeMillis();
        for (JsonElement element : server.seed("pushes.json").getAsJsonObject().getAsJsonArray("pushes")) {
            pushes.add(element.getAsJsonObject());
        }
        pushes.sort(Comparator.comparingLong(p -> p.get("push_id").getAsLong()));
        server.route("GET", "push/active", this::active);
        server.route("GET", "push/{pushId}", this::push);
        server.route("POST", "push/telly", this::telly);
    }

    private long showTime(JsonObject push) {
        return startMillis + push.get("show_in_mins").getAsLong() * 60_000L;
    }

    private long expiryTime(JsonObject push) {
        return showTime(push) + push.get("expires_after_mins").getAsLong() * 60_000L;
    }

    private Reply active(Request request) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> reply = new ArrayList<>();
        for (JsonObject push : pushes) {
            if (expiryTime(push) <= now) continue;
            Map<String, Object> ids = new LinkedHashMap<>();
            ids.put("push_id", push.get("push_id").getAsLong());
            ids.put("poll_freq_mins", push.get("poll_freq_mins").getAsLong());
            ids.put("next_poll", now + push.get("poll_freq_mins").getAsLong() * 60_000L);
            ids.put("showtime", showTime(push));
            reply.add(ids);
        }
        return Reply.json(reply);
    }

    private Reply push(Request request) {
        long id;
        try {
            id = Long.parseLong(request.required("pushId"));
        } catch (NumberFormatException e) {
            return Reply.error(404, "no such push");
        }
        long now = System.currentTimeMillis();
        for (JsonObject push : pushes) {
            if (push.get("push_id").getAsLong() != id || expiryTime(push) <= now) continue;
            JsonObject reply = HomeRoutes.withBase(push, request);
            reply.remove("show_in_mins");
            reply.remove("expires_after_mins");
            reply.addProperty("next_poll", now + push.get("poll_freq_mins").getAsLong() * 60_000L);
            reply.addProperty("showtime", showTime(push));
            reply.addProperty("expirytime", expiryTime(push));
            return Reply.json(reply);
        }
        return Reply.error(404, "no such push");
    }

    private synchronized Reply telly(Request request) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("a", request.optional("a"));
        entry.put("meta", request.required("meta"));
        telemetry.add(entry);
        return Reply.text(String.valueOf(telemetry.size()));
    }
}
