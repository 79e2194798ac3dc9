// Stand-in for com.github.mikephil.charting.interfaces.datasets.IScatterDataSet (MPAndroidChart 2.x, not on Maven Central): a scatter data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IScatterDataSet extends IDataSet<Entry> {
}
