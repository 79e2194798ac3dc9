/*
 * A TextView that works as a button with a countdown, such as a resend button. A TickTimer must
 * first be built by initTimer or resetTimer; until then clicks and the start methods do nothing.
 * Clicking while autoStart is true starts the timer and disables the view. Each tick shows
 * repeatLabel followed by the pattern filled with the seconds left. On finish the view is
 * re-enabled, shows repeatLabel alone and notifies the FinishListener. The methods at the end are
 * other names that delegate to the main ones.
 */
package com.bratavik.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.monitor.Analytics;

/**
 * time component used for ui component which has a repeat count down count
 */
@SuppressLint("AppCompatCustomView")
public class CountTimerView extends TextView implements View.OnClickListener {

    private static final String TAG = "CountTimerView";

    private static final boolean DEBUG = false;

    /**
     * Appended to repeatLabel and formatted with the seconds left, so a label "Resend" and 59
     * seconds show "Resend(59s)".
     */
    private static final String DEFAULT_PATTERN = "(%ds)";

    private String repeatLabel;

    /**
     * When true, a click starts the countdown; when false, the click is only forwarded to
     * clickListener.
     */
    private boolean autoStart = true;

    private String repeatPattern = DEFAULT_PATTERN;

    /**
     * Null until initTimer or resetTimer builds one, and again after resetTimer with a
     * non-positive argument; every public method checks for null first.
     */
    private TickTimer timer;

    private FinishListener onFinishListener;

    private OnClickListener clickListener;

    public CountTimerView(Context context) {
        this(context, null);
    }

    private class TickTimer extends CountDownTimer {

        /**
         * Captured when the timer is built, so a later setRepeatPatten call only affects timers
         * created after it.
         */
        private java.lang.String pattern;

        private long elapsedSeconds;

        /**
         * True before the first tick, false from the first tick on, and true again only in
         * onFinish; CountDownTimer.cancel does not call onFinish, so a countdown cancelled mid-way
         * stays false.
         */
        private boolean finished = true;

        TickTimer(long millisInFuture, long countDownInterval, String pattern) {
            super(millisInFuture, countDownInterval);
            this.pattern = pattern;
            // init state
            this.finished = true;
        }

        private long getElapsedSeconds() {
            return elapsedSeconds;
        }

        @Override
        public void onFinish() {
            finished = true;
            setEnabled(true);
            setText(repeatLabel);
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            finished = false;
            // Integer division truncates: 59,400 ms left gives 59, and 999 ms gives 0.
            elapsedSeconds = millisUntilFinished / 1000;
            setText(String.format(repeatLabel + pattern, elapsedSeconds));
        }

    }

    private void startCountdown() {
        // The view is disabled right after starting, so further clicks are not delivered until
        // onFinish or resetTimer enables it again.
        timer.start();
        setEnabled(false);
    }

    /**
     * cancel the timer if initTimer() has been called
     */
    public void cancelTimer() {
        if (timer != null) {
            // Only stops the ticks; the view stays disabled and keeps its last tick text until
            // resetTimer or a new finish restores them.
            timer.cancel();
        }
    }

    public boolean isFinished() {
        // With no timer the view counts as finished.
        return timer != null ? timer.finished : true;
    }

    /**
     * reset the timer, a later call to initTimer() will fail
     */
    public void resetTimer(long millisInFuture, long countDownInterval) {
        if (timer != null) {
            timer.cancel();
            setEnabled(true);
            // The label is restored only if at least one tick has rewritten the text.
            if (!timer.finished) {
                setText(repeatLabel);
            }
            timer = null;
        }

        // Zero or negative values leave timer null, so later starts and clicks do nothing until a
        // valid reset.
        if (millisInFuture > 0 && countDownInterval > 0) {
            timer = new TickTimer(millisInFuture, countDownInterval, repeatPattern);
        }

    }

    /**
     * init the timer, throws if a timer has already been set; use resetTimer() to replace it
     */
    public void initTimer(long millisInFuture, long countDownInterval) {
        if (timer != null) {
            // The running timer is stopped before the exception is thrown; it still stays in the
            // field.
            timer.cancel();
            throw new UnsupportedOperationException("you have already init timer, can not init again");
        }
        setEnabled(true);
        timer = new TickTimer(millisInFuture, countDownInterval, repeatPattern);
    }

    /**
     * get timer stop info
     */
    public TimerStopInfo getTimerStopInfo() {
        if (timer != null) {
            // Pairs the current wall-clock time in milliseconds with the whole seconds left at the
            // last tick (0 before any tick); null when no timer exists.
            return new TimerStopInfo(System.currentTimeMillis(), timer.getElapsedSeconds());
        }

        return null;
    }

    public void startIfReady() {
        if (timer != null) {
            startCountdown();
        }
    }

    @Override
    public void onClick(View v) {
        // Analytics is reported on every click, but clickListener only runs when a timer exists.
        Analytics.onViewClicked(v);
        if (timer != null) {
            if (autoStart) {
                startCountdown();
            }
            if (clickListener != null) {
                clickListener.onClick(v);
            }

        }
    }

    public void setCanAutoStartWhenOnclick(boolean autoStart) {
        this.autoStart = autoStart;

    }

    public void setOnFinishListener(FinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface FinishListener {
        void onFinish();
    }

    public void setRepeatLabel(String repeatLabel) {
        this.repeatLabel = repeatLabel;
    }

    public void setRepeatPatten(String pattern) {
        this.repeatPattern = pattern;
    }

    /**
     * Pairs a wall-clock time in milliseconds with a count of remaining seconds, as
     * getTimerStopInfo fills it.
     */
    public static class TimerStopInfo {

        private long startTime;

        private long remainingTime;

        public TimerStopInfo(long startTime, long remainingTime) {

            this.startTime = startTime;
            this.remainingTime = remainingTime;
        }

        public long getRemainingTime() {
            return remainingTime;
        }

        public long getStartTime() {
            return startTime;
        }
    }

    public void setTimerClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public CountTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view is its own click listener; callers add theirs through setTimerClickListener,
        // because calling setOnClickListener again would replace this one and bypass the
        // countdown.
        setOnClickListener(this);
    }

    // ---------------------------------------------------------------------------
    // :: Names some pages use for the members above
    // ---------------------------------------------------------------------------

    /**
     * Same as {@link #resetTimer}.
     */
    public void setCountDownTime(long millisInFuture, long countDownInterval) {
        resetTimer(millisInFuture, countDownInterval);
    }

    /**
     * Same as {@link #resetTimer}: prepares a countdown of the remaining time.
     */
    public void restoreCountdown(long millisInFuture, long countDownInterval) {
        resetTimer(millisInFuture, countDownInterval);
    }

    /**
     * Same as {@link #startIfReady()}.
     */
    public void startCountDown() {
        startIfReady();
    }

    /**
     * Same as {@link #startIfReady()}.
     */
    public void startTimer() {
        startIfReady();
    }

    /**
     * Same as {@link #startIfReady()}.
     */
    public void start() {
        startIfReady();
    }

    /**
     * Same as {@link #cancelTimer()}.
     */
    public void cancelCountDown() {
        cancelTimer();
    }

    /**
     * Stops the countdown when the page goes away; same as {@link #cancelTimer()}.
     */
    public void release() {
        cancelTimer();
    }
}
