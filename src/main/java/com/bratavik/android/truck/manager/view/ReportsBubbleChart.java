package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart view with touch, drag, scale, highlight, legend and description all turned off, for
 * display only.
 */
public class ReportsBubbleChart extends BubbleChart {

    private static final int ANIMATION_DURATION_MS = 1400;
    /**
     * One color per series by index; from the sixth series on the colors repeat.
     */
    private static final int[] SERIES_COLORS = {Color.rgb(243,88,255),Color.rgb(255,165,48),Color.rgb(186,180,107),Color.rgb(218, 174, 175),
            Color.rgb(42, 109, 130)};


    public ReportsBubbleChart(Context context) {
        this(context, null);
    }

    /**
     * Sets the style of bubble chart
     */
    private void setupChart() {
        // disable the view touch action
        setTouchEnabled(false);
        // disable bubble tap highlight
        setHighlightPerTapEnabled(false);
        // disable bubble drag
        setDragEnabled(false);
        // disable bubble scale
        setScaleEnabled(false);
        // disable the bottom-right description
        setDescription("");
        // disable the legend
        getLegend().setEnabled(false);

        // Animation
        animateY(ANIMATION_DURATION_MS);

        // Y-Axis Style
        // hide the zero line of the left Y-axis
        getAxisLeft().setDrawZeroLine(false);

        // X-Axis style
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // disable the right Y-axis
        getAxisRight().setEnabled(false);

    }



    /**
     * Sets the data for chart
     *
     * @param series       the value of series
     * @param xAxisLabels  the x-axis labels
     */
    public void setBubbleData(List<BubbleSeries> series, List<String> xAxisLabels) {
        // Null or empty series, or null labels, leave the current data untouched rather than
        // clearing it.
        if (series == null || series.size() <= 0 || xAxisLabels == null) {
            return;
        }
        clear();
        List<IBubbleDataSet> bubbleDataSets = new ArrayList<IBubbleDataSet>();
        for (int i=0;i<series.size();i++) {
            // Each series may have at most as many entries as there are x labels; a longer one
            // aborts the whole call after clear() has already run, leaving the chart empty.
            if (series.get(i).getEntries().size() > xAxisLabels.size()) {
                throw new IllegalArgumentException("The BubbleEntry arrays are longer than the x-values array of this ChartData object.");
            }
            BubbleDataSet seriesDataSet = new BubbleDataSet(series.get(i).getEntries(), series.get(i).getLabel());
            // Series i always gets color i (modulo five), so the same order keeps the same colors
            // across calls.
            seriesDataSet.setColor(SERIES_COLORS[i % SERIES_COLORS.length]);
            seriesDataSet.setDrawValues(false);
            bubbleDataSets.add(seriesDataSet);
        }
        // Every data set shares the same x labels list.
        setData(new BubbleData(xAxisLabels, bubbleDataSets));
        invalidate();
    }

    public ReportsBubbleChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportsBubbleChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor funnels here, so the chart style is applied exactly once however the
        // view is created.
        setupChart();
    }


    /**
     * series data, including the entries and the series label
     */
    public static class BubbleSeries {

        private String label;
        private List<BubbleEntry> entries = new ArrayList<BubbleEntry>();

        /**
         * The list is kept as given, not copied; later changes to it show up in the chart.
         */
        public BubbleSeries(@NonNull List<BubbleEntry> entries, String label) {
            this.entries = entries;
            this.label = label;
        }

        public List<BubbleEntry> getEntries() {
            return entries;
        }

        public String getLabel() {
            return label;
        }

        public void setEntries(List<BubbleEntry> entries) {
            this.entries = entries;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
