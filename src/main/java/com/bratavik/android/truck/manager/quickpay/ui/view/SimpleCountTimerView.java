/*
 * Countdown button built on TextView: initTimer creates one CountDownTimer, and restartTimer
 * starts it and disables the view. Each tick shows the whole seconds left; on finish the view is
 * re-enabled, shows its label and calls the finish listener. Clicks go to the view itself, which
 * reports them to Analytics and forwards them to the listener set with setTimerClickListener.
 */
package com.bratavik.android.truck.manager.quickpay.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.monitor.Analytics;

public class SimpleCountTimerView extends TextView implements View.OnClickListener {

    private static final String TAG = "QuickPayCountTimerView";

    /**
     * Tick text such as "59s", holding the whole seconds left.
     */
    private static final String TIME_FORMAT = "%ds";

    public interface OnFinishListener {

        void onFinish();
    }

    private OnClickListener timerClickListener;

    /**
     * Text shown again once the countdown ends, so it should be set before the first finish.
     */
    private String label;

    private OnFinishListener onFinishListener;

    private FinishCountDownTimer countDownTimer;

    public SimpleCountTimerView(Context context) {
        this(context, null);
    }

    public SimpleCountTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCountTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own click listener; an outside setOnClickListener call would replace it
        // and bypass both the analytics report and the forwarding.
        this.setOnClickListener(this);
    }

    private class FinishCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture The number of millis in the future from the call to {@link
         *                       #start()} until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                       {@link #onTick(long)} callbacks.
         */
        FinishCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            SimpleCountTimerView.this.setEnabled(true);
            SimpleCountTimerView.this.setText(label);

            if (null != onFinishListener) {
                onFinishListener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors, so 4999 ms left shows "4s".
            long sec = millisUntilFinished / 1000;
            SimpleCountTimerView.this.setText(String.format(TIME_FORMAT, sec));

        }
    }


    private void startCountDown() {
        // Disabled while counting, so clicks do nothing until onFinish enables the view again.
        countDownTimer.start();
        SimpleCountTimerView.this.setEnabled(false);
    }

    public void cancelTimer() {
        if (null != countDownTimer) {
            // CountDownTimer.cancel does not call onFinish, so the view stays disabled with its
            // last tick text.
            countDownTimer.cancel();
        }
    }

    /**
     * 初始化时间
     *
     * @param timeMax      总时间 ms
     * @param milliseconds 单位时间
     */
    public void initTimer(long timeMax, long milliseconds) {
        // Only one init per view: a second call cancels the running timer and then throws.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            throw new UnsupportedOperationException("you have already init timer, can not init again");
        }
        countDownTimer = new FinishCountDownTimer(timeMax, milliseconds);
    }

    public void restartTimer() {
        // Does nothing before initTimer; afterwards start() counts again from the full time.
        if (null != countDownTimer) {
            startCountDown();
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        if (null != timerClickListener) {
            timerClickListener.onClick(v);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    public void setTimerClickListener(OnClickListener onClickListener) {
        this.timerClickListener = onClickListener;
    }
}
