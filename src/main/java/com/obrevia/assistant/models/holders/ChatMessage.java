package com.obrevia.assistant.models.holders;

/**
 * One chat message as stored in the realtime database; needs the no-arg constructor and bean properties for snapshot reads.
 */
public class ChatMessage {

    private String message;
    private String sender;
    private long timeStamp;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
    public ChatMessage() {
    }

    @Override
    public String toString() {
        return "ChatMessage{message='" + message + "', sender='" + sender + "', timeStamp=" + timeStamp + "}";
    }
}
