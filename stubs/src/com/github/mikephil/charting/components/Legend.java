// Stand-in for MPAndroidChart v2's Legend: the data set labels with their colours.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition {
        BELOW_CHART_LEFT, RIGHT_OF_CHART_INSIDE
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public LegendPosition getPosition() {
        return position;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
