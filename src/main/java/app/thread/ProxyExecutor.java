package app.thread;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Delegate class for thread pool
 * <br>
 * If thread pool unable to offer the new task, tasks will not be executed, Check if the thread pool runs properly.
 */
class ProxyExecutor implements Executor {

    private Executor delegate;

    private int priority;

    private boolean isSerial;

    ProxyExecutor(Executor delegate, int priority, boolean isSerial) {
        this.delegate = delegate;

        this.priority = priority;

        this.isSerial = isSerial;
    }

    @Override
    public void execute(@NonNull Runnable task) {
        // Priority and serial flag are applied per task, so several proxies can share one pool
        // with different settings.
        PriorityTask.execute(delegate, task, priority, isSerial);
    }
}
