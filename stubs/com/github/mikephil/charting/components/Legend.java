// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart 2.x, not on Maven Central): the legend settings (this stand-in does not draw a legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
