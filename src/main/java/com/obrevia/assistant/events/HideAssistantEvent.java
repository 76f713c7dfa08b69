package com.obrevia.assistant.events;

/**
 * Removes the floating assistant button (UiService stops itself).
 */
public class HideAssistantEvent {
}
