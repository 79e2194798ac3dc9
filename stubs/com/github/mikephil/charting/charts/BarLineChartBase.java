// Stand-in for com.github.mikephil.charting.charts.BarLineChartBase (MPAndroidChart 2.x, not on Maven Central): charts with an x-axis of labels and left/right
// y-axes: draws grid, zero line, limit lines and axis labels; subclasses draw the data through getPixelX/getPixelY.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Current y range shown. */
    protected float mYMin;
    protected float mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    // ------------------------------------------------------------------ geometry

    private void computeRange() {
        YAxis axis = axisLeft.isEnabled() || !axisRight.isEnabled() ? axisLeft : axisRight;
        float min = mData.getYMin();
        float max = mData.getYMax();
        float span = Math.abs(max - min);
        if (span == 0f) {
            span = Math.max(1f, Math.abs(max));
        }
        mYMin = Float.isNaN(axis.getAxisMinValue()) ? min - span * 0.1f : axis.getAxisMinValue();
        mYMax = Float.isNaN(axis.getAxisMaxValue()) ? max + span * 0.1f : axis.getAxisMaxValue();
        if (Float.isNaN(axis.getAxisMinValue()) && min >= 0f) {
            mYMin = 0f;
        }
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
    }

    /** Pixel x of an x-index. */
    protected float getPixelX(float xIndex) {
        int count = Math.max(1, mData.getXValCount() - 1);
        return mViewPortHandler.contentLeft() + mViewPortHandler.contentWidth() * xIndex / count;
    }

    /** Pixel y of a value (the animation phase applied). */
    protected float getPixelY(float value) {
        float fraction = (value * mPhaseY - mYMin) / (mYMax - mYMin);
        return mViewPortHandler.contentBottom() - mViewPortHandler.contentHeight() * fraction;
    }

    /** Number of x-indices drawn so far by the x animation. */
    protected int getVisibleXCount() {
        return (int) Math.ceil(mData.getXValCount() * mPhaseX);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeRange();
        float textSize = dp(xAxis.getTextSize());
        float offsetLeft = dp(10f);
        float offsetRight = dp(10f);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            offsetLeft += dp(axisLeft.getTextSize()) * 3f;
        }
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            offsetRight += dp(axisRight.getTextSize()) * 3f;
        }
        boolean xBottom = xAxis.getPosition() != XAxis.XAxisPosition.TOP
                && xAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        float xLabelSpace = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? textSize * 1.8f : 0f;
        mViewPortHandler.restrainViewPort(getWidth(), getHeight(), offsetLeft,
                dp(10f) + (xBottom ? 0f : xLabelSpace), offsetRight, dp(10f) + (xBottom ? xLabelSpace : 0f));

        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas, xBottom);
        drawData(canvas);
        drawLimitLines(canvas, axisLeft);
        drawLimitLines(canvas, axisRight);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = axis.getLabelCount();
        float step = (mYMax - mYMin) / (count - 1);
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            float value = mYMin + step * i;
            float y = mViewPortHandler.contentBottom() - mViewPortHandler.contentHeight() * i / (count - 1);
            if (axis.isDrawGridLinesEnabled()) {
                linePaint.setPathEffect(null);
                linePaint.setColor(axis.getGridColor());
                linePaint.setStrokeWidth(axis.getGridLineWidth());
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, linePaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                float x = left ? mViewPortHandler.contentLeft() - dp(4f) : mViewPortHandler.contentRight() + dp(4f);
                canvas.drawText(axis.getFormattedLabel(value), x, y + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            linePaint.setPathEffect(null);
            linePaint.setColor(axis.getAxisLineColor());
            linePaint.setStrokeWidth(axis.getAxisLineWidth());
            float x = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), linePaint);
        }
        if (axis.isDrawZeroLineEnabled() && mYMin <= 0f && mYMax >= 0f) {
            linePaint.setPathEffect(null);
            linePaint.setColor(axis.getZeroLineColor());
            linePaint.setStrokeWidth(axis.getZeroLineWidth());
            float y = mViewPortHandler.contentBottom() - mViewPortHandler.contentHeight() * (0f - mYMin) / (mYMax - mYMin);
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, linePaint);
        }
    }

    private void drawXAxis(Canvas canvas, boolean bottom) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float axisY = bottom ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        if (xAxis.isDrawAxisLineEnabled()) {
            linePaint.setPathEffect(null);
            linePaint.setColor(xAxis.getAxisLineColor());
            linePaint.setStrokeWidth(xAxis.getAxisLineWidth());
            canvas.drawLine(mViewPortHandler.contentLeft(), axisY, mViewPortHandler.contentRight(), axisY, linePaint);
        }
        List<String> labels = mData.getXVals();
        int skip = xAxis.getLabelsToSkip();
        if (skip < 0) {
            float labelWidth = dp(xAxis.getTextSize()) * 4f;
            skip = (int) Math.max(0, Math.ceil(labels.size() * labelWidth / Math.max(1f, mViewPortHandler.contentWidth())) - 1);
        }
        XAxisValueFormatter formatter = xAxis.getValueFormatter();
        mTextPaint.setColor(xAxis.getTextColor());
        mTextPaint.setTextSize(dp(xAxis.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float textY = bottom ? axisY + mTextPaint.getTextSize() * 1.3f : axisY - mTextPaint.getTextSize() * 0.5f;
        for (int i = 0; i < labels.size(); i += skip + 1) {
            float x = getPixelX(i);
            if (xAxis.isDrawGridLinesEnabled()) {
                linePaint.setPathEffect(null);
                linePaint.setColor(xAxis.getGridColor());
                linePaint.setStrokeWidth(xAxis.getGridLineWidth());
                canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), linePaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String text = formatter == null ? labels.get(i) : formatter.getXValue(labels.get(i), i, mViewPortHandler);
                if (text != null && text.length() > 0) {
                    canvas.drawText(text, x, textY, mTextPaint);
                }
            }
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        for (LimitLine line : axis.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            float y = mViewPortHandler.contentBottom()
                    - mViewPortHandler.contentHeight() * (line.getLimit() - mYMin) / (mYMax - mYMin);
            linePaint.setColor(line.getLineColor());
            linePaint.setStrokeWidth(line.getLineWidth());
            linePaint.setStyle(Paint.Style.STROKE);
            float[] dash = line.getDash();
            linePaint.setPathEffect(dash == null ? null : new DashPathEffect(new float[] {dash[0], dash[1]}, dash[2]));
            Path path = new Path();
            path.moveTo(mViewPortHandler.contentLeft(), y);
            path.lineTo(mViewPortHandler.contentRight(), y);
            canvas.drawPath(path, linePaint);
            linePaint.setPathEffect(null);
            String label = line.getLabel();
            if (label != null && label.length() > 0) {
                mTextPaint.setColor(line.getTextColor());
                mTextPaint.setTextSize(dp(line.getTextSize()));
                LimitLine.LimitLabelPosition position = line.getLabelPosition();
                boolean leftSide = position == LimitLine.LimitLabelPosition.LEFT_TOP
                        || position == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
                boolean top = position == LimitLine.LimitLabelPosition.LEFT_TOP
                        || position == LimitLine.LimitLabelPosition.RIGHT_TOP;
                mTextPaint.setTextAlign(leftSide ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float x = leftSide ? mViewPortHandler.contentLeft() + dp(4f) : mViewPortHandler.contentRight() - dp(4f);
                float textY = top ? y - dp(4f) : y + mTextPaint.getTextSize() + dp(2f);
                canvas.drawText(label, x, textY, mTextPaint);
            }
        }
    }

    /** Draws the data sets inside the content area. */
    protected abstract void drawData(Canvas canvas);
}
