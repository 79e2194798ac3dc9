// Stand-in for com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet (MPAndroidChart 2.x, not on Maven Central): a bubble data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BubbleEntry;

public interface IBubbleDataSet extends IDataSet<BubbleEntry> {
}
