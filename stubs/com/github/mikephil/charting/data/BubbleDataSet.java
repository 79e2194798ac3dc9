// Stand-in for com.github.mikephil.charting.data.BubbleDataSet (MPAndroidChart 2.x, not on Maven Central): a bubble series; bubble sizes are relative to its largest.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.List;

public class BubbleDataSet extends DataSet<BubbleEntry> implements IBubbleDataSet {
    private float maxSize;

    public BubbleDataSet(List<BubbleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public void calcMinMax() {
        super.calcMinMax();
        maxSize = 0f;
        if (mYVals != null) {
            for (BubbleEntry e : mYVals) {
                maxSize = Math.max(maxSize, e.getSize());
            }
        }
    }

    public float getMaxSize() {
        return maxSize;
    }
}
