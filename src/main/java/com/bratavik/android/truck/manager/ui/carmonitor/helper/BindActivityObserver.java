/*
 * Listens for the observed lifecycle's ON_DESTROY event, then releases the filter helper of the
 * given StatusPopUpModel and unregisters itself from that lifecycle.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class BindActivityObserver implements LifecycleObserver {
    final Lifecycle lifecycle;
    final StatusPopUpModel statusPopUpModel;

    BindActivityObserver(StatusPopUpModel model, Lifecycle lifecycle) {
        this.statusPopUpModel = model;
        this.lifecycle = lifecycle;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        // The helper is released before the observer is removed, and both happen on the same
        // destroy event.
        this.statusPopUpModel.getFilterHelper().release();
        this.lifecycle.removeObserver(this);
    }
}
