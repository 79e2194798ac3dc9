// Stand-in for com.github.mikephil.charting.data.PieData (MPAndroidChart 2.x, not on Maven Central): data of a PieChart (one data set).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieData extends ChartData<IPieDataSet> {
    public PieData(List<String> xVals) {
        super(xVals);
    }

    public PieData(List<String> xVals, IPieDataSet dataSet) {
        super(xVals, single(dataSet));
    }

    /** Replaces the data set. */
    public void setDataSet(IPieDataSet dataSet) {
        mDataSets.clear();
        mDataSets.add(dataSet);
        calcMinMax();
    }

    public IPieDataSet getDataSet() {
        return mDataSets.isEmpty() ? null : mDataSets.get(0);
    }
}
