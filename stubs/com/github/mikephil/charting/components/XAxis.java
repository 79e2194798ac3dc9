// Stand-in for com.github.mikephil.charting.components.XAxis (MPAndroidChart 2.x, not on Maven Central): the x-axis, labelled with the chart data's x-values.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;
    /** Labels skipped between two drawn ones; negative means chosen from the width. */
    private int labelsToSkip = -1;
    private XAxisValueFormatter valueFormatter;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    public void setLabelsToSkip(int count) {
        labelsToSkip = Math.max(0, count);
    }

    public void resetLabelsToSkip() {
        labelsToSkip = -1;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    public void setValueFormatter(XAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public XAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
