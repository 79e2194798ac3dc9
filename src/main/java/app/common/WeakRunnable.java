package app.common;

import java.lang.ref.WeakReference;

/**
 * Runnable that holds its target through a weak reference
 */
public abstract class WeakRunnable<T> implements Runnable {

    protected final WeakReference<T> reference;

    /**
     * 此行為是透過WeakReference來抓取外部持有的物件reference
     * 
     * @param reference 外部持有的物件
     */
    public WeakRunnable(T reference) {
        super();
        // A weak reference lets the target be collected while this task is still queued; run()
        // must check get() for null.
        this.reference = new WeakReference<>(reference);
    }
}
