// Stand-in for com.github.mikephil.charting.data.ScatterData (MPAndroidChart 2.x, not on Maven Central): data of a ScatterChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

public class ScatterData extends ChartData<IScatterDataSet> {
    public ScatterData(List<String> xVals) {
        super(xVals);
    }

    public ScatterData(List<String> xVals, List<IScatterDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public ScatterData(List<String> xVals, IScatterDataSet dataSet) {
        super(xVals, single(dataSet));
    }
}
