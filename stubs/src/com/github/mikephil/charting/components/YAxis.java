// Stand-in for MPAndroidChart v2's YAxis: a value axis on the left or right of the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private YAxisLabelPosition labelPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean startAtZero = true;
    private float zeroLineWidth = 1f;

    public YAxisLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public void setPosition(YAxisLabelPosition position) {
        labelPosition = position;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    /** When true the axis range always includes zero. */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public float getZeroLineWidth() {
        return zeroLineWidth;
    }

    /** In dp: the width of the line drawn at value zero, when zero is in the axis range. */
    public void setZeroLineWidth(float width) {
        zeroLineWidth = width;
    }
}
