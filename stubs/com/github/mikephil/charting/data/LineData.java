// Stand-in for com.github.mikephil.charting.data.LineData (MPAndroidChart 2.x, not on Maven Central): data of a LineChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData(List<String> xVals) {
        super(xVals);
    }

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public LineData(List<String> xVals, ILineDataSet dataSet) {
        super(xVals, single(dataSet));
    }

    public LineData(String[] xVals, ILineDataSet dataSet) {
        super(xVals, single(dataSet));
    }
}
