/*
 * Scrolls its text horizontally by posting itself as a Runnable on the view's message queue.
 * onDraw records the text and view widths once per text change. run re-posts itself every 15 ms
 * until those widths exist, then starts an endlessly repeating translation. The view starts
 * paused, so nothing scrolls until resume posts the first run; pause sets the flag that run
 * checks.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class MarqueeTextView extends TextView implements Runnable {
    private boolean paused = true;
    private boolean measured = false;

    private int viewWidth;
    private int textWidth;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measured) {
            getTextWidth();
            measured = true;
            viewWidth = this.getMeasuredWidth();
        }
    }

    private void getTextWidth() {
        Paint paint = this.getPaint();
        String str = this.getText().toString();
        textWidth = (int) paint.measureText(str);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Clearing the flag makes the next draw measure again, and a pending run keeps polling
        // until that draw has happened.
        measured = false;
    }

    @Override
    public void run() {
        if (paused) {
            removeCallbacks(this);
        } else if (!measured) {
            postDelayed(this, 15);
        } else {
            // The text travels from just past the right edge (viewWidth) to fully off the left
            // (minus textWidth); for example, a 400 px view and 250 px text cover 650 px every
            // 8000 ms.
            TranslateAnimation trans = new TranslateAnimation(viewWidth, -textWidth, 0, 0);
            trans.setDuration(8000);
            trans.setFillBefore(true);
            trans.setInterpolator(new LinearInterpolator());
            trans.setRepeatMode(TranslateAnimation.RESTART);
            trans.setRepeatCount(TranslateAnimation.INFINITE);
            this.startAnimation(trans);
            removeCallbacks(this);
        }
    }

    private void restartScroll() {
        if (paused) {
            paused = false;
            removeCallbacks(this);
            MarqueeTextView.this.post(this);
        }
    }

    /**
     * Stops a pending poll at its next run, and clears an animation already started.
     */
    public void pause() {
        paused = true;
        clearAnimation();
    }

    public void resume() {
        restartScroll();
    }
}
