package com.obrevia.assistant.models.holders;

/**
 * One step of an overlay section: its index in the section and whether it is done.
 */
public class OverLayTextWithStatus {

    private int index;
    private boolean status;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
    public OverLayTextWithStatus(int index, boolean status) {
        this.index = index;
        this.status = status;
    }
}
