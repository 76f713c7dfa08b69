// Stand-in for MPAndroidChart v2's MarkerView: a layout shown over the chart at the selected
// entry. Subclasses fill it in refreshContent and say where it sits relative to the point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /** Fills the marker's views for the selected entry. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Horizontal shift in px of the marker from the point at xpos. */
    public abstract int getXOffset(float xpos);

    /** Vertical shift in px of the marker from the point at ypos. */
    public abstract int getYOffset(float ypos);

    /** Sizes the marker to its content. */
    public void measureAndLayout() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker for the point (posx, posy), shifted by its offsets. */
    public void draw(Canvas canvas, float posx, float posy) {
        float x = posx + getXOffset(posx);
        float y = posy + getYOffset(posy);
        canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restore();
    }
}
