package com.obrevia.stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Feedback. POST feedback stores one entry (app id, screen, the ticked issues sent as repeated
 * "issues" fields, comment) and answers how many entries that screen has.
 */
public class FeedbackRoutes implements StubServer.Routes {

    /** One stored feedback. */
    static final class Entry {
        String appId;
        String screen;
        List<String> issues;
        String comment;
    }

    private final List<Entry> entries = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        server.route("POST", "feedback", this::submit);
    }

    private synchronized Reply submit(Request request) {
        Entry entry = new Entry();
        entry.appId = request.optional("app_id");
        entry.screen = request.required("screen");
        entry.issues = repeated(request.body(), "issues");
        entry.comment = request.optional("comment");
        if (entry.issues.isEmpty()) throw new Request.BadRequest("missing parameter issues");
        entries.add(entry);
        long forScreen = entries.stream().filter(e -> e.screen.equals(entry.screen)).count();
        return Reply.text("Feedback " + forScreen + " on " + entry.screen + " stored");
    }

    /** Every value of a form field that the form repeats. */
    private static List<String> repeated(String form, String name) {
        List<String> values = new ArrayList<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                values.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
