// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart 2.x, not on Maven Central): a y-axis with its range, label count, zero line and formatter.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency dependency;
    private float customMax = Float.NaN;
    private float customMin = Float.NaN;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean drawZeroLine;
    private int zeroLineColor = Color.GRAY;
    private float zeroLineWidth = 1f;
    private YAxisValueFormatter valueFormatter;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public void setAxisMaxValue(float max) {
        customMax = max;
    }

    public void resetAxisMaxValue() {
        customMax = Float.NaN;
    }

    public void setAxisMinValue(float min) {
        customMin = min;
    }

    public void resetAxisMinValue() {
        customMin = Float.NaN;
    }

    /** The maximum set by setAxisMaxValue, or NaN. */
    public float getAxisMaxValue() {
        return customMax;
    }

    public float getAxisMinValue() {
        return customMin;
    }

    /** Number of labels (2 to 25); with force, exactly that many evenly spaced labels are drawn. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }

    public int getZeroLineColor() {
        return zeroLineColor;
    }

    public void setZeroLineWidth(float width) {
        zeroLineWidth = width;
    }

    public float getZeroLineWidth() {
        return zeroLineWidth;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** The label text for a value, through the formatter when one is set. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("###,###,##0.#").format(value);
    }
}
