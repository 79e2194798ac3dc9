// Stand-in for com.github.mikephil.charting.charts.Chart (MPAndroidChart 2.x, not on Maven Central): base chart view holding the data, description, legend and the
// appear animation; subclasses draw the data.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Legend legend = new Legend();
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    /** Animation progress of the x and y direction, 0..1. */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data; the "no data" text is shown. */
    public void clear() {
        mData = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getYValCount() <= 0;
    }

    /** Call after changing the data object so the ranges are recomputed. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public int getXValCount() {
        return mData == null ? 0 : mData.getXValCount();
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public String getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void animateX(int durationMillis) {
        animateXY(durationMillis, 0);
    }

    public void animateY(int durationMillis) {
        animateXY(0, durationMillis);
    }

    /** Lets the data grow in from the left (x) and from the bottom (y). */
    public void animateXY(int durationMillisX, int durationMillisY) {
        if (durationMillisX > 0) {
            mPhaseX = 0f;
            ValueAnimator x = ValueAnimator.ofFloat(0f, 1f);
            x.setDuration(durationMillisX);
            x.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mPhaseX = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            x.start();
        }
        if (durationMillisY > 0) {
            mPhaseY = 0f;
            ValueAnimator y = ValueAnimator.ofFloat(0f, 1f);
            y.setDuration(durationMillisY);
            y.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mPhaseY = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            y.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            if (noDataText != null && noDataText.length() > 0) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextSize(dp(12f));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        drawChart(canvas);
        if (description.length() > 0) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(9f));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - dp(10f), getHeight() - dp(10f), mTextPaint);
        }
    }

    /** Draws the chart contents (the data is not empty). */
    protected abstract void drawChart(Canvas canvas);
}
