package com.obrevia.assistant.utils;

/**
 * A server call that failed: no connection, or a reply without the expected body.
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
