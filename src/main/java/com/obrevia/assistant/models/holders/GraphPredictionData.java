/*
 * Bundles the four display strings of one prediction row. The constructor fills all four at once,
 * and the setters let a row be edited later. Every field is text, so any chance or period arrives
 * already formatted, and nothing here parses or checks it.
 */
package com.obrevia.assistant.models.holders;

/**
 * One row of the price-prediction list: the predicted drop chance and its texts.
 */
public class GraphPredictionData {

    private String prediction;
    private String period;
    private String chanceText;
    private String wishlistText;

    public String getPrediction() {
        return prediction;
    }

    public void setPrediction(String prediction) {
        this.prediction = prediction;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getChanceText() {
        return chanceText;
    }

    public void setChanceText(String chanceText) {
        this.chanceText = chanceText;
    }

    public String getWishlistText() {
        return wishlistText;
    }

    public void setWishlistText(String wishlistText) {
        this.wishlistText = wishlistText;
    }
    /**
     * The argument order is prediction, period, chanceText, wishlistText. All four are Strings, so
     * swapping two of them still compiles and only shows up on screen.
     */
    public GraphPredictionData(String prediction, String period, String chanceText, String wishlistText) {
        this.prediction = prediction;
        this.period = period;
        this.chanceText = chanceText;
        this.wishlistText = wishlistText;
    }
}
