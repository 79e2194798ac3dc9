/*
 * Snapshot of ThreadPoolManager's fore and back pool settings; getConfig fills it and applyConfig
 * pushes it back.
 */
package app.thread;

import java.util.concurrent.RejectedExecutionHandler;

public class ThreadPoolConfig {
    public RejectedExecutionHandler foreRejectHandler;
    public RejectedExecutionHandler backRejectHandler;

    public int foreCoreSize;
    public int backCoreSize;

    public int foreMaxSize;
    public int backMaxSize;

    public int foreQueueCapacity; //queue size must less than capacity
    public int backQueueCapacity;

    /**
     * Outside this package these change only through the setters, which keep them within
     * Thread.MIN_PRIORITY (1) to Thread.MAX_PRIORITY (10).
     */
    int forePriority;
    int backPriority;

    ThreadPoolConfig() {
        super();
    }

    private void checkPriority(int val) {
        if (val > Thread.MAX_PRIORITY || val < Thread.MIN_PRIORITY) {
            throw new IllegalStateException("Priority must in the range from 1 to 10");
        }
    }

    public void setBackPriority(int val) {
        checkPriority(val);
        this.backPriority = val;
    }

    public void setForePriority(int val) {
        checkPriority(val);
        this.forePriority = val;
    }
}
