package com.obrevia.assistant.events;

/**
 * Posted by AccessibilityIntentService when the window in front belongs to a supported app or
 * browser; type is the AppState type code (1, 39, 31, 11, 21, 41).
 */
public class SupportedAppEvent {
    public int type;

    public SupportedAppEvent(int type) {
        this.type = type;
    }
}
