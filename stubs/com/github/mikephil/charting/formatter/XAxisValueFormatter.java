// Stand-in for com.github.mikephil.charting.formatter.XAxisValueFormatter (MPAndroidChart 2.x, not on Maven Central): turns an x-value label into the text drawn.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

public interface XAxisValueFormatter {
    String getXValue(String original, int index, ViewPortHandler viewPortHandler);
}
