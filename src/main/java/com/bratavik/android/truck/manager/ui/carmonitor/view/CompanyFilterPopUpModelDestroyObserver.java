/*
 * Releases the pop-up model's filter helper when the host lifecycle reaches ON_DESTROY, then
 * unregisters itself from that lifecycle.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.view;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class CompanyFilterPopUpModelDestroyObserver implements LifecycleObserver {
    final CompanyFilterPopUpModel popUpModel;
    final Lifecycle lifecycle;

    CompanyFilterPopUpModelDestroyObserver(CompanyFilterPopUpModel companyFilterPopUpModel, Lifecycle hostLifecycle) {
        this.popUpModel = companyFilterPopUpModel;
        this.lifecycle = hostLifecycle;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        this.popUpModel.getFilterHelper().release();
        // Removing itself drops the lifecycle's hold on this observer and on the model it keeps.
        this.lifecycle.removeObserver(this);
    }
}
