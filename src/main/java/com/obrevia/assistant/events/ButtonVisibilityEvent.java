package com.obrevia.assistant.events;

/**
 * Asks CustomAccessibilityService to show (true) or hide (false) the floating assistant button.
 */
public class ButtonVisibilityEvent {
    public boolean showButton;

    public ButtonVisibilityEvent(boolean showButton) {
        this.showButton = showButton;
    }
}
