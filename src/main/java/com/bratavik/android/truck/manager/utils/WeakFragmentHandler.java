package com.bratavik.android.truck.manager.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main thread handler that holds its fragment weakly; messages arriving after the fragment is
 * gone are dropped.
 */
public abstract class WeakFragmentHandler<T> extends Handler {
    private final WeakReference<T> reference;

    public WeakFragmentHandler(T reference) {
        super(Looper.getMainLooper());
        this.reference = new WeakReference<T>(reference);
    }

    @Override
    public final void handleMessage(Message msg) {
        T target = reference.get();
        if (target != null) {
            handleMessage(target, msg);
        }
    }

    protected abstract void handleMessage(T reference, Message msg);
}
