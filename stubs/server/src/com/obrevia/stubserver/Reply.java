package com.obrevia.stubserver;

import java.nio.charset.StandardCharsets;

/**
 * The answer to one request: HTTP status, content type and body.
 */
public class Reply {

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200 with the object as JSON. */
    public static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8",
                StubServer.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** 200 with plain text. */
    public static Reply text(String value) {
        return new Reply(200, "text/plain; charset=utf-8", value.getBytes(StandardCharsets.UTF_8));
    }

    /** 200 with raw bytes of the given type. */
    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** 204, no body. */
    public static Reply empty() {
        return new Reply(204, "text/plain", new byte[0]);
    }

    /** An error status with a short message as body. */
    public static Reply error(int status, String message) {
        return new Reply(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }
}
