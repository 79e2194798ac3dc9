/*
 * Task that counts from start toward end by step, inclusive at both ends, in either direction. The
 * range checks choose the direction by comparing start with end. advance only adds step, so
 * callers check isNextInRange before advancing to stay inside the range. The task registers with
 * TaskHold as REPEAT_WHATEVER_COUNTDOWN together with the block to run.
 */
package com.bratavik.android.truck.manager.tasks;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CountdownTask extends TaskHold {

    private final long start;

    private final long step;

    private final long end;

    private long current;

    @Nullable
    private Function0<Unit> callback;

    public CountdownTask(long start, long step, long end, @NotNull Function2<? super TaskHold, ? super Continuation<Object>, ? extends Object> runnable) {
        super(TaskType.REPEAT_WHATEVER_COUNTDOWN, runnable);
        this.start = start;
        this.step = step;
        this.end = end;

        this.current = start;
    }

    public final boolean isCurrentInRange() {
        // When start equals end, the descending branch applies and only current==start is in
        // range.
        if (start < end) {
            if (start <= current && end >= current) {
                return true;
            }
        } else {
            if (end <= current && start >= current) {
                return true;
            }
        }

        return false;
    }

    public final boolean isNextInRange() {
        if (start < end) {
            // Example with start 10, step -3, end 0: current goes 10, 7, 4, 1, and at 1 the next
            // value -2 fails this check. The sign of step is not checked, so a step pointing away
            // from end leaves the range after one advance.
            if (start <= current + step && end >= current + step) {
                return true;
            }
        } else {
            if (end <= current + step && start >= current + step) {
                return true;
            }
        }

        return false;
    }

    public final void advance() {
        current += step;
    }

    @Nullable
    public final Function0<Unit> getCallback() {
        return callback;
    }

    public final long getCurrent() {
        return current;
    }

    public final long getStart() {
        return start;
    }

    public final long getStep() {
        return step;
    }

    public final long getEnd() {
        return end;
    }

    public final void setCallback(@Nullable Function0<Unit> callback) {
        this.callback = callback;
    }

    /**
     * Sets what runs on the main thread at each tick, with the tick's result (the current value
     * when the task's block returns nothing); returns this for chaining.
     */
    @NotNull
    public final CountdownTask onTick(@NotNull Function1<Object, Unit> tick) {
        setSuccessCallback(tick);
        return this;
    }

    /**
     * Sets the counter with no range check.
     */
    public final void setCurrent(long current) {
        this.current = current;
    }
}
