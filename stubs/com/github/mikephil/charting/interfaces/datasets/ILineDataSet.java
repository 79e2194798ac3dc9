// Stand-in for com.github.mikephil.charting.interfaces.datasets.ILineDataSet (MPAndroidChart 2.x, not on Maven Central): a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
