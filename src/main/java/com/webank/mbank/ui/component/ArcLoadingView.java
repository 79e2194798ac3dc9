/*
 * Draws a fixed-size round progress ring and animates it with countdown timers that tick every 10
 * ms. startLoading moves progress linearly from zero to a partial value over a set time.
 * finishLoading carries it from wherever it is to full and then calls back. cancelCountDownAnim
 * stops both timers.
 */
package com.webank.mbank.ui.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.webank.mbank.util.Utils;

public class ArcLoadingView extends View {
    private Paint blue = new Paint();
    private Paint white = new Paint();
    private Paint gray = new Paint();
    private int radius = 76;
    /**
     * Fraction of the ring filled, where 0 to 1 spans one full turn.
     */
    private float progress = 0;
    /**
     * Ring width in pixels (4dp), which is also the diameter of the end dots.
     */
    int border;
    private RectF progressBackRect;
    private RectF progressCircleRect;
    private RectF progressFrontRect;
    private CountDownTimer startLoadingCdt;
    private CountDownTimer finishLoadingCdt;

    public interface IAnimationCallback {
        void onFinish();
    }

    public ArcLoadingView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Sizes, colours and rects are set up in init, which every constructor calls. The ring is
     * radius*2 square and the inner disc is inset by border, leaving a ring that is border wide.
     */
    public ArcLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        getResources().getDisplayMetrics();
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.id, android.R.attr.background, android.R.attr.layout_width, android.R.attr.layout_height});
        radius = Utils.dip2px(getContext(), 64);
        border = Utils.dip2px(getContext(), 4);
        blue.setColor(Color.parseColor("#369be9"));
        white.setColor(Color.parseColor("#ffffff"));
        gray.setColor(Color.parseColor("#dcdbdb"));
        blue.setAntiAlias(true);
        white.setAntiAlias(true);
        gray.setAntiAlias(true);
        progressBackRect = new RectF(0, 0, radius * 2,
                radius * 2);
        progressCircleRect = new RectF(0, 0, radius * 2,
                radius * 2);
        progressFrontRect = new RectF(0 + border, 0 + border,
                radius * 2 - border, radius * 2 - border);
        a.recycle();
    }

    public ArcLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public ArcLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Stops whichever timer exists without changing progress, so finishLoading's callback then
     * never runs.
     */
    public void cancelCountDownAnim() {
        if (startLoadingCdt != null)
            startLoadingCdt.cancel();
        if (finishLoadingCdt != null)
            finishLoadingCdt.cancel();
    }

    public void finishLoading(final int duration, final IAnimationCallback callback) {
        if (startLoadingCdt != null)
            startLoadingCdt.cancel();
        // Start point and remaining distance are captured once, so the timer moves linearly from
        // the progress at call time up to 1. For example, going from 0.8 over 500 ms, it draws 0.9
        // after 250 ms.
        final float remainProgress = 1.0f - progress;
        final float initProgress = progress;
        finishLoadingCdt = new CountDownTimer(duration, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                setProgress(initProgress + remainProgress * (duration - millisUntilFinished) / duration);
            }

            @Override
            public void onFinish() {
                // The last tick can come before the end, so onFinish sets the exact final value
                // before calling back.
                setProgress(1);
                if (callback != null)
                    callback.onFinish();
            }
        };
        finishLoadingCdt.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double t = progress * 2 * Math.PI;
        float c = (float) Math.cos(t);
        float s = (float) Math.sin(t);
        // Centre of the end dot on the ring's mid-line, measured clockwise from the top; countorY
        // is the x and countorX the y given to drawCircle. At progress 0.25, sin is 1 and cos is
        // 0, so the dot sits at the right middle; border / 2 is integer division.
        float countorY = ((radius) + s * (radius - border / 2));
        float countorX = ((radius) - (radius - border / 2) * c);
        // Draw order is white disc, blue slice from twelve o'clock, then the gray inset disc
        // covering all but a blue band border wide.
        canvas.drawArc(progressBackRect, 0, 360, true, white);
        canvas.drawArc(progressBackRect, -90, 360 * progress, true, blue);
        canvas.drawArc(progressFrontRect, 0, 360, true, gray);
        // Fixed dot at the top centre that rounds off the start of the band.
        canvas.drawCircle(radius, border / 2, border / 2, blue);
        canvas.drawCircle(countorY, countorX, border / 2, blue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are ignored; the view is always radius*2 square.
        setMeasuredDimension(radius * 2, radius * 2);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void startLoading(final int totalTime, final float fakeProgress) {
        // Restarts from zero. For example, totalTime 2000 with fakeProgress 0.8 gives 0.2 after
        // 500 ms, and onFinish holds it at 0.8 until finishLoading takes over.
        progress = 0;
        startLoadingCdt = new CountDownTimer(totalTime, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                setProgress(fakeProgress * (totalTime - millisUntilFinished) / totalTime);
            }

            @Override
            public void onFinish() {
                setProgress(fakeProgress);
            }
        };
        startLoadingCdt.start();
    }
}
