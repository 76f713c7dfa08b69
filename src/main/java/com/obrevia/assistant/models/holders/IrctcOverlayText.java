/*
 * Describes one section of the booking overlay with a title, two lists of step texts and a state
 * string. Nothing here ties the lengths of the two lists together or limits the values
 * sectionProcessState may take.
 */
package com.obrevia.assistant.models.holders;

import java.util.List;

/**
 * One section of the Tatkal booking overlay: its title, the step texts before and while filling, and the section's state.
 */
public class IrctcOverlayText {

    private String sectionTitle;
    /**
     * The setters store the list reference as given, so later edits a caller makes to that list
     * show through here.
     */
    private List<String> originalData;
    private List<String> fillingStateData;
    private String sectionProcessState;

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public List<String> getOriginalData() {
        return originalData;
    }

    public void setOriginalData(List<String> originalData) {
        this.originalData = originalData;
    }

    public List<String> getFillingStateData() {
        return fillingStateData;
    }

    public void setFillingStateData(List<String> fillingStateData) {
        this.fillingStateData = fillingStateData;
    }

    public String getSectionProcessState() {
        return sectionProcessState;
    }

    public void setSectionProcessState(String sectionProcessState) {
        this.sectionProcessState = sectionProcessState;
    }
}
