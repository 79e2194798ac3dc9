package com.bratavik.android.truck.manager.module.fuelmap.loader;

import android.content.Context;

import app.thread.ThreadPoolManager;

/**
 * 基础Loader
 */
public abstract class BaseLoader<T> extends c.q.c.a<T> {

    /**
     * Set after every super.J call or a markDelivered call; cleared only in r, after t has run.
     */
    private boolean delivered;

    public BaseLoader(Context context) {
        super(context);
        // 为Loader指定带优先级的执行器
        ThreadPoolManager.replaceLoaderExecutorWithPriority(this, 10);
    }

    @Override
    public void J(T data) {
        super.J(data);
        delivered = true;
    }

    public void markDelivered() {
        this.delivered = true;
    }

    protected boolean isDelivered() {
        return this.delivered;
    }

    @Override
    protected void r() {
        t();
        this.delivered = false;
    }

    @Override
    protected void s() {
        h();
    }

    @Override
    protected void t() {
        b();
    }
}
