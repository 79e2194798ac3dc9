/*
 * Base for AsyncTaskLoader subclasses: it forces a fresh load on every start, cancels on stop and
 * reset, and runs on a priority executor set in the constructor. It also keeps a delivered flag
 * that subclasses read through isDelivered. markDelivered or a cancelled load sets the flag, and
 * only onReset clears it.
 */
package com.bratavik.android.truck.manager.module.fuelmap.loader;

import android.content.Context;

import app.thread.ThreadPoolManager;

/**
 * 基础Loader
 */
public abstract class BaseLoader<T> extends androidx.loader.content.AsyncTaskLoader<T> {

    private boolean delivered;

    public BaseLoader(Context context) {
        super(context);
        // 为Loader指定带优先级的执行器
        ThreadPoolManager.replaceLoaderExecutorWithPriority(this, 10);
    }

    @Override
    public void onCanceled(T data) {
        // A cancelled result also counts as delivered, so isDelivered is true after a cancel.
        super.onCanceled(data);
        delivered = true;
    }

    public void markDelivered() {
        this.delivered = true;
    }

    protected boolean isDelivered() {
        return this.delivered;
    }

    /**
     * Cancels any running load first, then clears delivered so the next start begins unmarked.
     */
    @Override
    protected void onReset() {
        onStopLoading();
        this.delivered = false;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
