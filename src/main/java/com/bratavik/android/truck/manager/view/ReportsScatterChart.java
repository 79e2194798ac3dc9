/*
 * Draws a bubble-style scatter chart from labeled series of entries plus x-axis labels.
 * setChartData clears the chart and builds one data set per entry, so each point can carry its own
 * circle size taken from the entry's data. It colors each point by its series and then redraws.
 * configure fixes a display-only look with touch, drag and scaling turned off.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.ArrayList;
import java.util.List;

public class ReportsScatterChart extends ScatterChart {

    private static final int ANIMATION_DURATION = 1400;

    /**
     * Five colors, one per series; from the sixth series on the colors repeat.
     */
    private static final int[] SCATTER_COLORS = new int[] { Color.rgb(243, 88, 255), Color.rgb(255, 165, 48), Color.rgb(186, 180, 107),
                    Color.rgb(218, 174, 175), Color.rgb(42, 109, 130) };

    public ReportsScatterChart(Context context) {
        this(context, null);
    }

    public ReportsScatterChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportsScatterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure();
    }

    /**
     * Null or empty series, or null labels, leave the chart as it is. Every entry's data must be a
     * Float, because it is cast and unboxed to get the circle size. With two series of three
     * entries each, six data sets are built: the first three use SCATTER_COLORS[0] and the last
     * three use SCATTER_COLORS[1].
     */
    public void setChartData(List<ScatterSeries> series, List<String> xLabels) {
        if (series != null && series.size() > 0 && xLabels != null) {
            // Old data is dropped first so that a refresh does not mix with earlier sets.
            clear();
            List<IScatterDataSet> iScatterDataSets = new ArrayList<IScatterDataSet>();
            for (int i = 0; i < series.size(); i++) {
                List<Entry> entries = series.get(i).getEntries();
                for (Entry entry : entries) {
                    // Each point gets its own one-entry list because the shape size is set per
                    // data set, not per entry.
                    List<Entry> entrie = new ArrayList<Entry>();
                    entrie.add(entry);
                    ScatterDataSet scatterDataSet = new ScatterDataSet(entrie, series.get(i).getLabel());
                    scatterDataSet.setScatterShape(ScatterShape.CIRCLE);
                    // the entry's data holds the bubble size
                    float size = (float) entry.getData();
                    scatterDataSet.setScatterShapeSize(size);
                    // i is the series index, so all points of one series share a color.
                    scatterDataSet.setColor(SCATTER_COLORS[i % SCATTER_COLORS.length]);
                    scatterDataSet.setDrawValues(false);
                    iScatterDataSets.add(scatterDataSet);
                }
            }
            // The entries' x indices select positions in xLabels.
            ScatterData scatterData = new ScatterData(xLabels, iScatterDataSets);
            setData(scatterData);
            invalidate();
        }
    }

    private void configure() {
        // Touch, highlight, drag and scale are all off, so the chart only displays data.
        setTouchEnabled(false);
        setHighlightPerTapEnabled(false);
        setDragEnabled(false);
        setScaleEnabled(false);
        setDescription("");
        getLegend().setEnabled(false);
        animateY(ANIMATION_DURATION);
        getAxisLeft().setDrawZeroLine(false);
        getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        getAxisRight().setEnabled(false);
    }

    /**
     * Groups entries under one label; that label is attached to every one-point data set built
     * from the series.
     */
    public static class ScatterSeries {

        /**
         * This initial list is replaced by whatever the constructor receives.
         */
        private List<Entry> entries = new ArrayList<Entry>();
        private String label;

        public ScatterSeries(List<Entry> entries, String label) {
            super();
            this.entries = entries;
            this.label = label;
        }

        public List<Entry> getEntries() {
            return entries;
        }

        public String getLabel() {
            return label;
        }

        public void setEntries(List<Entry> entries) {
            this.entries = entries;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
