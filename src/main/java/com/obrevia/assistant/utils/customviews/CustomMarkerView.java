/*
 * Shows a highlighted chart entry as its formatted price and x-axis label, and places the marker
 * relative to the touched point. The chart calls refreshContent with the entry and then reads the
 * two offsets, which rely on the width and height measured there.
 */
package com.obrevia.assistant.utils.customviews;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.obrevia.assistant.R;
import com.obrevia.assistant.utils.Utils;

import java.util.ArrayList;

/**
 * The price chart's marker: the selected point's price and date label, placed above the point
 * and kept inside the chart's width.
 */
public class CustomMarkerView extends MarkerView {

    private final TextView priceTv;
    private final TextView dateTv;
    private final ArrayList<String> xVals;
    private final int chartWidth;

    public CustomMarkerView(Context context, int layoutResource, ArrayList<String> xVals, ArrayList<Entry> yVals, int chartWidth) {
        super(context, layoutResource);
        this.xVals = xVals;
        this.chartWidth = chartWidth;
        priceTv = findViewById(R.id.tv_marker_price);
        dateTv = findViewById(R.id.tv_marker_date);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        priceTv.setText(Utils.formatPrice(e.getVal()));
        int index = e.getXIndex();
        // An x index outside the label list leaves the date empty instead of throwing.
        dateTv.setText(index >= 0 && index < xVals.size() ? xVals.get(index) : "");
        measureAndLayout();
    }

    @Override
    public int getXOffset(float xpos) {
        int offset = -getWidth() / 2;
        // By default the marker is centred on the point. With width 200 and xpos 50 its left edge
        // would be at -50, so -50 is returned and the marker starts at 0. With chartWidth 1000 and
        // xpos 950 its right edge would reach 1050, so 1000 - 950 - 200 = -150 pins that edge to
        // 1000. A chartWidth of 0 or less skips this right-side clamp.
        if (xpos + offset < 0) return (int) -xpos;
        if (chartWidth > 0 && xpos + offset + getWidth() > chartWidth) return (int) (chartWidth - xpos - getWidth());
        return offset;
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }
}
