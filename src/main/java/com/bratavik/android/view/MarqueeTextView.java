/*
 * Scrolls its text across the view with a repeating translate animation once start() is called.
 * start posts the view itself as a Runnable, and run keeps re-posting every 15 ms until onDraw has
 * recorded the text and view widths, then starts an infinite linear animation. stop and setText
 * reset the flags that run and onDraw check.
 */
package com.bratavik.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 跑马灯TextView。跑马灯需要动态设置是否滚动，默认是不开始滚动的。设置默认跑动时间{@link #ANIMATION_DURATION_MS}
 */
@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView implements Runnable {
    private static final int SCROLL_DELAY_MS = 15;
    private static final long ANIMATION_DURATION_MS = 8000;

    /** 是否已经度量过 */
    private boolean measured;
    /** 待显示信息区域的宽度 */
    private int textWidth;
    /**
     * 控件宽度
     */
    private int viewWidth;
    /**
     * 是否已停止滚动
     */
    private boolean stopped = true;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void startScroll() {
        // The stopped check keeps repeated start calls from queuing a second runnable.
        if (stopped) {
            stopped = false;
            removeCallbacks(this);
            post(this);
        }
    }

    private void getTextWidth() {
        Paint textPaint = this.getPaint();
        String text = this.getText().toString();
        // Width of the whole text as one line with the current paint, in pixels.
        textWidth = (int) textPaint.measureText(text);
    }

    /**
     * 开始跑马灯
     */
    public void start() {
        startScroll();
    }

    /** 停止跑马灯 */
    public void stop() {
        // The flag makes the next run clear pending callbacks; an animation already started is
        // cleared here.
        stopped = true;
        clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measured) {
            getTextWidth();
            measured = true;
            // Widths are captured on the first draw after a text change, since setText clears
            // measured.
            viewWidth = getMeasuredWidth();
        }
    }

    @Override
    public void run() {
        if (stopped) {
            removeCallbacks(this);
            return;
        }

        // Polling continues while the text is at least as wide as the view; the animation starts
        // only when the text is narrower.
        if ((!measured) || (textWidth >= viewWidth)) {
            postDelayed(this, SCROLL_DELAY_MS);
            return;
        }

        // Moves along x from viewWidth to -textWidth. With a 300 px view and 120 px text, the text
        // slides from 300 px right of its place to 120 px left of it over 8 s, then restarts.
        TranslateAnimation translateAnimation = new TranslateAnimation(viewWidth, -textWidth, 0, 0);
        translateAnimation.setDuration(ANIMATION_DURATION_MS);
        translateAnimation.setFillBefore(true);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        startAnimation(translateAnimation);
        removeCallbacks(this);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        this.measured = false;
    }
}
