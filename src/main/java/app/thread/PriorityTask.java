/*
 * PriorityTask wraps a Runnable so it can be ordered by an integer priority. While running, it
 * sets the thread's OS priority and optionally counts itself in a shared AtomicInteger. execute
 * wraps a task and hands it straight to the executor without a counter; setCounter attaches one.
 */
package app.thread;

import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.bratavik.android.utils.OsUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

class PriorityTask implements Runnable, Comparable<PriorityTask> {
    private static final String TAG = "ThreadTask";
    private static final boolean DEBUG = false;
    private static final long TIMEOUT_MS = 5000;

    private Runnable task;
    private AtomicInteger counter;
    private int priority;
    private String threadName;
    private boolean highPriority;

    static void execute(Executor executor, Runnable task, int priority, boolean highPriority) {
        executor.execute(new PriorityTask(task, priority, highPriority));
    }

    private PriorityTask(Runnable task, int priority, boolean highPriority) {
        this.task = task;
        this.priority = priority;
        this.highPriority = highPriority;
        if (!highPriority) {
            // The caller's thread name is captured only for tasks created with highPriority false.
            threadName = OsUtils.getThreadName();
        }
    }

    PriorityTask setCounter(@NonNull AtomicInteger counter) {
        this.counter = counter;
        return this;
    }

    @Override
    public int compareTo(@NonNull PriorityTask o) {
        // Priorities sort ascending by value. Two different tasks with equal priority never
        // compare as 0: they compare as -1 when the priority is 20 and 1 otherwise. A task
        // compared with itself gives 0, unless its priority is 20.
        int priorityDiff;
        if (this == o) {
            priorityDiff = 20 == priority ? -1 : 0;
        } else {
            if (priority == o.priority) {
                priorityDiff = 20 == priority ? -1 : 1;
            } else {
                priorityDiff = priority - o.priority;
            }
        }
        return priorityDiff;
    }

    boolean isHighPriority() {
        // This returns true only when the stored priority equals THREAD_PRIORITY_BACKGROUND,
        // independent of the highPriority flag.
        return Process.THREAD_PRIORITY_BACKGROUND == priority;
    }

    @Override
    public void run() {
        AtomicInteger c = counter;
        if (c != null) {
            // The counter goes up before the task runs and down after it returns.
            c.incrementAndGet();
        }
        try {
            // The highPriority flag selects THREAD_PRIORITY_BACKGROUND, otherwise
            // THREAD_PRIORITY_FOREGROUND. Failures to change the priority are ignored.
            Process.setThreadPriority(highPriority ?
                    Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_FOREGROUND);
        } catch (Exception ignored) {
        }
        SystemClock.elapsedRealtime();
        task.run();
        // The task reference is cleared once it has run.
        task = null;
        if (c != null) {
            c.decrementAndGet();
        }
    }
}
