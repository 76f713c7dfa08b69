package com.obrevia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the server stand-in: its path parameters, query, form fields and body.
 */
public class Request {

    /** Thrown for a request that lacks what its path needs; the server answers 400. */
    public static class BadRequest extends RuntimeException {
        public BadRequest(String message) {
            super(message);
        }
    }

    private final String method;
    private Map<String, String> pathParams = new HashMap<>();
    private final Map<String, String> query;
    private final Map<String, String> form = new HashMap<>();
    private final String body;
    private final Map<String, String> headers = new HashMap<>();

    Request(HttpExchange exchange) throws IOException {
        this.method = exchange.getRequestMethod();
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            this.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseForm(body));
        }
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
    }

    void setPathParams(Map<String, String> pathParams) {
        this.pathParams = pathParams;
    }

    int pathParamCount() {
        return pathParams.size();
    }

    public String method() {
        return method;
    }

    public String body() {
        return body;
    }

    /** This server's own address as the client reached it, e.g. "http://localhost:8080/". */
    public String base() {
        String host = header("Host");
        return "http://" + (host == null ? "localhost" : host) + "/";
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** A path parameter, query parameter or form field (looked up in that order), or null. */
    public String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (query.containsKey(name)) return query.get(name);
        return form.get(name);
    }

    /** Like {@link #param(String)} but answers "" for a missing value. */
    public String optional(String name) {
        String value = param(name);
        return value == null ? "" : value;
    }

    /** A parameter that must be present and non-empty. */
    public String required(String name) {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new BadRequest("missing parameter " + name);
        }
        return value.trim();
    }

    /** The body as a JSON object (empty object for an empty body). */
    public JsonObject json() {
        if (body.trim().isEmpty()) return new JsonObject();
        JsonElement element = JsonParser.parseString(body);
        if (!element.isJsonObject()) throw new BadRequest("body is not a JSON object");
        return element.getAsJsonObject();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }
}
