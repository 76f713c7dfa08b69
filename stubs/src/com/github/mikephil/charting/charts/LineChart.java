// Stand-in for MPAndroidChart v2's LineChart (the chart library is not served): a View holding
// its LineData, axes, legend, description and marker. onDraw draws a plain chart: grid, axis
// labels, each data set as a polyline (optionally filled, with circles and values), the legend
// and the description. Touching the chart selects the nearest x index, which is drawn with the
// highlight colour and the marker view. It does not zoom or scroll.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Locale;

public class LineChart extends View {
    private static final String NO_DATA_TEXT = "No chart data available.";
    private static final int Y_LABEL_COUNT = 6;

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();

    private LineData data;
    private MarkerView markerView;
    private Highlight highlight;
    private String description = "Description";
    private boolean drawGridBackground = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private float yMin;
    private float yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextSize(dp(10f));
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        notifyDataSetChanged();
    }

    /** Recomputes the value range from the data and redraws. */
    public void notifyDataSetChanged() {
        // Both y axes share this one range, taken from every data set and the left axis's
        // start-at-zero flag, whereas the library scales each axis from the data sets bound to it
        // and from that axis's own settings.
        if (data != null && data.getYValCount() > 0) {
            yMin = data.getYMin();
            yMax = data.getYMax();
            if (axisLeft.isStartAtZeroEnabled()) {
                yMin = Math.min(0f, yMin);
                yMax = Math.max(0f, yMax);
            }
            float space = (yMax - yMin) * 0.1f;
            if (space == 0f) {
                space = Math.max(1f, Math.abs(yMax) * 0.1f);
            }
            yMax += space;
            if (!(axisLeft.isStartAtZeroEnabled() && yMin == 0f)) {
                yMin -= space;
            }
        }
        invalidate();
    }

    public MarkerView getMarkerView() {
        return markerView;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
        invalidate();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setPinchZoom(boolean enabled) {
        // Only stored: in the library this flag makes a pinch scale both axes together, but this
        // stub never zooms, so the flag changes nothing.
        pinchZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoom;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        // Only stored; a double tap never zooms here, unlike the library, where it zooms in while
        // this is enabled.
        doubleTapToZoom = enabled;
    }

    public Highlight getHighlighted() {
        return highlight;
    }

    /** Selects an x index of a data set (null clears the selection) and redraws. */
    public void highlightValue(Highlight highlight) {
        this.highlight = highlight;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || data.getXValCount() == 0 || data.getDataSetCount() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // Pressing or dragging selects at once. The library also reports the selection to a
        // value-selected listener, and this stub offers no way to register one.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            layoutContent();
            int xIndex = Math.round((event.getX() - content.left) / xStep());
            xIndex = Math.max(0, Math.min(data.getXValCount() - 1, xIndex));
            highlightValue(new Highlight(xIndex, nearestDataSet(xIndex, event.getY())));
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int nearestDataSet(int xIndex, float touchY) {
        int best = 0;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            Entry entry = data.getDataSetByIndex(i).getEntryForXIndex(xIndex);
            if (entry != null && Math.abs(py(entry.getVal()) - touchY) < bestDistance) {
                bestDistance = Math.abs(py(entry.getVal()) - touchY);
                best = i;
            }
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getYValCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        layoutContent();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawHighlight(canvas);
        drawLegend(canvas);
        if (description != null && !description.isEmpty()) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - dp(10f), getHeight() - dp(10f), textPaint);
        }
    }

    private void layoutContent() {
        float pad = dp(10f);
        float textHeight = textPaint.getTextSize();
        float labelWidth = textPaint.measureText(formatValue(yMax));
        float left = pad;
        float right = getWidth() - pad;
        float top = pad;
        float bottom = getHeight() - pad;
        if (shownOutside(axisLeft)) {
            left += labelWidth + dp(axisLeft.getXOffset());
        }
        if (shownOutside(axisRight)) {
            right -= labelWidth + dp(axisRight.getXOffset());
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            float space = textHeight + dp(xAxis.getYOffset());
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= space;
            } else {
                top += space;
            }
        }
        if (legend.isEnabled() && legend.getPosition() == Legend.LegendPosition.BELOW_CHART_LEFT) {
            bottom -= textHeight * 1.5f + dp(legend.getYOffset());
        }
        content.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
    }

    private static boolean shownOutside(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private float xStep() {
        return content.width() / Math.max(1, data.getXValCount() - 1);
    }

    private float px(int xIndex) {
        return content.left + xIndex * xStep();
    }

    private float py(float value) {
        return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(axis.getTextColor());
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        textPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float edge = left ? content.left : content.right;
        float labelX = edge + (left == outside ? -1 : 1) * dp(axis.getXOffset());
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            // Always six labels, spread evenly from yMin to yMax, so they are seldom round
            // numbers; the library instead takes the axis's label count and rounds the step to a
            // readable interval.
            float value = yMin + i * (yMax - yMin) / (Y_LABEL_COUNT - 1);
            float y = py(value);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                paint.setStrokeWidth(dp(1f));
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(formatValue(value), labelX, y + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (yMin < 0f && yMax > 0f) {
            paint.setColor(axis.getGridColor());
            paint.setStrokeWidth(dp(axis.getZeroLineWidth()));
            canvas.drawLine(content.left, py(0f), content.right, py(0f), paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(dp(1f));
            canvas.drawLine(edge, content.top, edge, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? content.bottom : content.top;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        int count = data.getXValCount();
        float widest = 1f;
        for (String label : data.getXVals()) {
            widest = Math.max(widest, textPaint.measureText(label));
        }
        int stride = Math.max(1, (int) Math.ceil((widest + dp(4f)) / xStep()));
        for (int i = 0; i < count; i += stride) {
            float x = px(i);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                float y = bottom ? axisY + dp(xAxis.getYOffset()) + textPaint.getTextSize()
                        : axisY - dp(xAxis.getYOffset());
                canvas.drawText(data.getXVals().get(i), x, y, textPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        Path line = new Path();
        Entry first = set.getEntryForIndex(0);
        line.moveTo(px(first.getXIndex()), py(first.getVal()));
        for (int i = 1; i < count; i++) {
            Entry previous = set.getEntryForIndex(i - 1);
            Entry entry = set.getEntryForIndex(i);
            float x = px(entry.getXIndex());
            float y = py(entry.getVal());
            if (set.isDrawCubicEnabled()) {
                // The control points sit at the x midpoint, at the neighbours' y values, and no
                // cubic intensity is applied, unlike the library's Bezier curve.
                float midX = (px(previous.getXIndex()) + x) / 2f;
                line.cubicTo(midX, py(previous.getVal()), midX, y, x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled() && count > 1) {
            Path fill = new Path(line);
            fill.lineTo(px(set.getEntryForIndex(count - 1).getXIndex()), content.bottom);
            fill.lineTo(px(first.getXIndex()), content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                // The fill uses the line colour at a fixed alpha of 85, not the separate fill
                // colour and fill alpha that the library's data sets allow.
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
        }
        if (count > 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, paint);
        }
        textPaint.setColor(set.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            Entry entry = set.getEntryForIndex(i);
            float x = px(entry.getXIndex());
            float y = py(entry.getVal());
            if (set.isDrawCirclesEnabled() || count == 1) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2f, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(formatValue(entry.getVal()), x, y - dp(5f), textPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || highlight.getDataSetIndex() >= data.getDataSetCount()) {
            return;
        }
        ILineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
        Entry entry = set.getEntryForXIndex(highlight.getXIndex());
        if (entry == null) {
            return;
        }
        float x = px(entry.getXIndex());
        float y = py(entry.getVal());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(set.getHighLightColor());
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        canvas.drawLine(content.left, y, content.right, y, paint);
        if (markerView != null) {
            markerView.refreshContent(entry, highlight);
            markerView.measureAndLayout();
            // Keep the marker inside the view when it would go above the top.
            float markerY = y + markerView.getYOffset(y) < 0 ? y - (y + markerView.getYOffset(y)) : y;
            markerView.draw(canvas, x, markerY);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        float size = textPaint.getTextSize();
        float x;
        float y;
        if (legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_INSIDE) {
            x = content.right - dp(legend.getXOffset()) - legendWidth(size);
            y = content.top + dp(legend.getYOffset()) + size;
        } else {
            x = content.left + dp(legend.getXOffset());
            y = getHeight() - dp(legend.getYOffset());
        }
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - size, x + size, y, paint);
            x += size * 1.5f;
            canvas.drawText(set.getLabel(), x, y, textPaint);
            x += textPaint.measureText(set.getLabel()) + size;
        }
    }

    private float legendWidth(float size) {
        float width = 0f;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                width += size * 2.5f + textPaint.measureText(set.getLabel());
            }
        }
        return width;
    }

    /**
     * Values get one decimal below 10 and none otherwise or when whole (2.5 gives "2.5", 12.34
     * gives "12", 3.0 gives "3"); the library instead uses the set's value formatter, or decimals
     * derived from the data range.
     */
    private static String formatValue(float value) {
        return String.format(Locale.US, Math.abs(value) >= 10f || value == Math.round(value) ? "%.0f" : "%.1f", value);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
