/*
 * Groups a product's price-history points, prediction strings and cross-site comparison results
 * into one reply object. Each list stays null until set, so a reply without a section leaves that
 * getter returning null, not an empty list.
 */
package com.obrevia.assistant.models.holders;

import com.obrevia.assistant.models.ktDataHolder.CompareProductKt;
import java.util.List;

/**
 * Product metadata reply: price history, price predictions (day, week, month) and the prices on other sites.
 */
public class MetaDataItem {

    private List<GraphItem> graphData;
    /**
     * Prediction values are plain strings, with nothing here parsing or range-checking them.
     */
    private List<String> predData;
    private List<CompareProductKt> results;

    public List<GraphItem> getGraphData() {
        return graphData;
    }

    public void setGraphData(List<GraphItem> graphData) {
        this.graphData = graphData;
    }

    public List<String> getPredData() {
        return predData;
    }

    public void setPredData(List<String> predData) {
        this.predData = predData;
    }

    public List<CompareProductKt> getResults() {
        return results;
    }

    public void setResults(List<CompareProductKt> results) {
        this.results = results;
    }
}
