// Stand-in for com.github.mikephil.charting.formatter.ValueFormatter (MPAndroidChart 2.x, not on Maven Central): formats the value drawn next to an entry.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
