/*
 * Draws a pie chart from a list of labeled slices, with a fixed look set once at construction.
 * Callers build PieSlice objects and pass them, together with a color array, to setChartData. That
 * method turns each slice into a chart entry and a label at the same index, then redraws. The two
 * public color pairs are ready-made color arguments for that call.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public class ReportsPieChart extends PieChart {

    /**
     * Length in milliseconds of the Y-axis build-up animation started in configure.
     */
    private static final int ANIMATION_DURATION = 1400;

    /**
     * Two colors for a two-slice chart; with more slices the data set reuses the colors in order.
     */
    public static final int[] SLICE_COLORS_PRIMARY = new int[] { Color.rgb(220, 67, 237), Color.rgb(232, 232, 238) };

    public static final int[] SLICE_COLORS_SECONDARY = new int[] { Color.rgb(133, 54, 255), Color.rgb(232, 232, 238) };

    public ReportsPieChart(Context context) {
        this(context, null);
    }

    public ReportsPieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportsPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure();
    }

    /**
     * Null or empty slices leave the current chart as it is. Slice i becomes an Entry with x index
     * i, and its label goes to position i of the x values, so labels and values stay paired. For
     * slices ("A", 3) and ("B", 1), the entries are (3, 0) and (1, 1) with labels A and B. Values
     * are not drawn on the slices, so the formatter and the text size and color only take effect
     * if value drawing is turned on.
     */
    public void setChartData(List<PieSlice> slices, int[] colors) {
        if (slices != null && slices.size() > 0) {
            List<Entry> yValueList = new ArrayList<Entry>();
            List<String> xValueList = new ArrayList<String>();
            for (int i = 0; i < slices.size(); i++) {
                Entry entry = new Entry(slices.get(i).getValue(), i);
                yValueList.add(entry);
                xValueList.add(slices.get(i).getLabel());
            }

            // The data set label is empty because the legend is disabled in configure.
            PieDataSet pieDataSet = new PieDataSet(yValueList, "");
            pieDataSet.setDrawValues(false);
            pieDataSet.setColors(colors);
            PieData data = new PieData(xValueList);
            data.setDataSet(pieDataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            setData(data);
            invalidate();
        }
    }

    private void configure() {
        setDrawHoleEnabled(false);
        setHoleColor(Color.WHITE);
        getLegend().setEnabled(false);
        setDescription("");
        // Slices are sized from the raw values as given, not converted to percentages.
        setUsePercentValues(false);
        setHighlightPerTapEnabled(false);
        setRotationEnabled(false);
        setRotationAngle(0f);
        // setRotation turns the whole view by -90 degrees, while setRotationAngle above only sets
        // the chart's own start angle.
        setRotation(-90f);
        // The animation starts here, at construction, before any data has been set.
        animateY(ANIMATION_DURATION);
    }

    /**
     * Mutable pair of a label and a slice value; setChartData reads both through the getters.
     */
    public static class PieSlice {

        private String label;

        private float value;

        public PieSlice(String label, float value) {
            super();
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public float getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(float value) {
            this.value = value;
        }

    }
}
