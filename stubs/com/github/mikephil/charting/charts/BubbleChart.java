// Stand-in for com.github.mikephil.charting.charts.BubbleChart (MPAndroidChart 2.x, not on Maven Central): draws entries as circles sized by their bubble size.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

public class BubbleChart extends BarLineChartBase<BubbleData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleChart(Context context) {
        super(context);
    }

    public BubbleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        int visible = getVisibleXCount();
        float maxRadius = Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight())
                / Math.max(2f, mData.getXValCount()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        for (IBubbleDataSet set : mData.getDataSets()) {
            float maxSize = set instanceof BubbleDataSet ? ((BubbleDataSet) set).getMaxSize() : 0f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BubbleEntry e = set.getEntryForIndex(i);
                if (e.getXIndex() >= visible) {
                    break;
                }
                float radius = maxSize <= 0f ? 0f : maxRadius * (float) Math.sqrt(e.getSize() / maxSize);
                paint.setColor(set.getColor(i));
                canvas.drawCircle(getPixelX(e.getXIndex()), getPixelY(e.getVal()), radius, paint);
            }
        }
    }
}
