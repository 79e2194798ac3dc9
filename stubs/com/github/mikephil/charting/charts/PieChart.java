// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart 2.x, not on Maven Central): draws the slices of the data set as a pie, optionally with a hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private boolean usePercentValues;
    private boolean rotationEnabled = true;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /** Angle in degrees where the first slice starts (0 = right, clockwise). */
    public void setRotationAngle(float angle) {
        rotationAngle = angle % 360f;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        float sum = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += Math.abs(set.getEntryForIndex(i).getVal());
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(10f);
        if (radius <= 0f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        ValueFormatter formatter = mData.getValueFormatter();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = sum <= 0f ? 0f : 360f * Math.abs(e.getVal()) / sum * mPhaseY;
            if (sweep > 0f) {
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle, sweep, true, paint);
                if (set.isDrawValuesEnabled()) {
                    float value = usePercentValues ? Math.abs(e.getVal()) / sum * 100f : e.getVal();
                    String text = formatter == null ? String.valueOf(value)
                            : formatter.getFormattedValue(value, e, 0, mViewPortHandler);
                    double mid = Math.toRadians(angle + sweep / 2f);
                    float labelRadius = drawHole ? radius * (1f + holeRadiusPercent / 100f) / 2f : radius * 0.6f;
                    mTextPaint.setColor(set.getValueTextColor());
                    mTextPaint.setTextSize(dp(set.getValueTextSize()));
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, cx + (float) Math.cos(mid) * labelRadius,
                            cy + (float) Math.sin(mid) * labelRadius, mTextPaint);
                }
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
        }
    }
}
