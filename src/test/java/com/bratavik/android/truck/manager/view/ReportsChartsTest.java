package com.bratavik.android.truck.manager.view;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The report's bubble and scatter charts. */
@RunWith(RobolectricTestRunner.class)
public class ReportsChartsTest {

    @Test
    public void sixSeriesAreAllDrawn() {
        ReportsBubbleChart chart = new ReportsBubbleChart(RuntimeEnvironment.getApplication());
        List<ReportsBubbleChart.BubbleSeries> series = new ArrayList<>();
        ReportsScatterChart scatterChart = new ReportsScatterChart(RuntimeEnvironment.getApplication());
        List<ReportsScatterChart.ScatterSeries> scatterSeries = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            series.add(new ReportsBubbleChart.BubbleSeries(
                    new ArrayList<>(Collections.singletonList(new BubbleEntry(0, i, 1))), "truck " + i));
            scatterSeries.add(new ReportsScatterChart.ScatterSeries(
                    new ArrayList<>(Collections.singletonList(new Entry(i, 0, 1f))), "truck " + i));
        }
        chart.setBubbleData(series, Collections.singletonList("Mon"));
        assertEquals(6, chart.getData().getDataSetCount());
        scatterChart.setChartData(scatterSeries, Collections.singletonList("Mon"));
        assertEquals(6, scatterChart.getData().getDataSetCount());
    }
}
