package com.obrevia.assistant.models.holders;

import java.util.List;

/**
 * The done/not-done status of each step of one overlay section.
 */
public class IrctcOverlayText2 {

    private List<OverLayTextWithStatus> overLayTextWithStatuses;

    public List<OverLayTextWithStatus> getOverLayTextWithStatuses() {
        return overLayTextWithStatuses;
    }

    public void setOverLayTextWithStatuses(List<OverLayTextWithStatus> overLayTextWithStatuses) {
        this.overLayTextWithStatuses = overLayTextWithStatuses;
    }
}
