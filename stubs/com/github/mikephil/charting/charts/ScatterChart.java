// Stand-in for com.github.mikephil.charting.charts.ScatterChart (MPAndroidChart 2.x, not on Maven Central): draws each entry as a shape.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

public class ScatterChart extends BarLineChartBase<ScatterData> {
    public enum ScatterShape {
        SQUARE, CIRCLE, TRIANGLE, CROSS, X
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScatterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        int visible = getVisibleXCount();
        for (IScatterDataSet set : mData.getDataSets()) {
            ScatterDataSet scatterSet = set instanceof ScatterDataSet ? (ScatterDataSet) set : null;
            float half = dp(scatterSet == null ? 15f : scatterSet.getScatterShapeSize()) / 2f;
            ScatterShape shape = scatterSet == null ? ScatterShape.SQUARE : scatterSet.getScatterShape();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getXIndex() >= visible) {
                    break;
                }
                float x = getPixelX(e.getXIndex());
                float y = getPixelY(e.getVal());
                paint.setColor(set.getColor(i));
                drawShape(canvas, shape, x, y, half);
            }
        }
    }

    private void drawShape(Canvas canvas, ScatterShape shape, float x, float y, float half) {
        switch (shape) {
            case CIRCLE:
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, half, paint);
                break;
            case TRIANGLE:
                paint.setStyle(Paint.Style.FILL);
                Path triangle = new Path();
                triangle.moveTo(x, y - half);
                triangle.lineTo(x + half, y + half);
                triangle.lineTo(x - half, y + half);
                triangle.close();
                canvas.drawPath(triangle, paint);
                break;
            case CROSS:
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(x - half, y, x + half, y, paint);
                canvas.drawLine(x, y - half, x, y + half, paint);
                break;
            case X:
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(x - half, y - half, x + half, y + half, paint);
                canvas.drawLine(x + half, y - half, x - half, y + half, paint);
                break;
            case SQUARE:
            default:
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x - half, y - half, x + half, y + half, paint);
                break;
        }
    }
}
