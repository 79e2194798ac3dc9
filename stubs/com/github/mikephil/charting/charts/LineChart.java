// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart 2.x, not on Maven Central): draws line data sets, with optional circles and fill.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        int visible = getVisibleXCount();
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            LineDataSet lineSet = set instanceof LineDataSet ? (LineDataSet) set : null;
            Path line = new Path();
            boolean started = false;
            float firstX = 0f;
            float lastX = 0f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getXIndex() >= visible) {
                    break;
                }
                float x = getPixelX(e.getXIndex());
                float y = getPixelY(e.getVal());
                if (!started) {
                    line.moveTo(x, y);
                    firstX = x;
                    started = true;
                } else if (lineSet != null && lineSet.getMode() == LineDataSet.Mode.STEPPED) {
                    line.lineTo(x, getPixelY(set.getEntryForIndex(i - 1).getVal()));
                    line.lineTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
                lastX = x;
            }
            if (!started) {
                continue;
            }
            if (lineSet != null && lineSet.isDrawFilledEnabled()) {
                drawFill(canvas, lineSet, line, firstX, lastX);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(lineSet == null ? 1f : lineSet.getLineWidth()));
            canvas.drawPath(line, paint);
            if (lineSet != null && lineSet.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(lineSet.getCircleColor());
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (e.getXIndex() >= visible) {
                        break;
                    }
                    canvas.drawCircle(getPixelX(e.getXIndex()), getPixelY(e.getVal()), dp(lineSet.getCircleRadius()), paint);
                }
            }
        }
    }

    private void drawFill(Canvas canvas, LineDataSet set, Path line, float firstX, float lastX) {
        float bottom = mViewPortHandler.contentBottom();
        Path fill = new Path(line);
        fill.lineTo(lastX, bottom);
        fill.lineTo(firstX, bottom);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        int save = canvas.save();
        canvas.clipPath(fill);
        if (drawable != null) {
            drawable.setBounds((int) firstX, (int) mViewPortHandler.contentTop(), (int) lastX, (int) bottom);
            drawable.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawRect(firstX, mViewPortHandler.contentTop(), lastX, bottom, paint);
            paint.setAlpha(255);
        }
        canvas.restoreToCount(save);
    }
}
