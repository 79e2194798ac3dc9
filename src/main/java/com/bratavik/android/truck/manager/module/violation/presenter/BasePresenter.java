/*
 * Base for presenters: construction runs AutoInjectManager over the subclass's annotated fields,
 * and attachView keeps the host only through a WeakReference, so subclasses must null-check
 * viewRef.get().
 */
package com.bratavik.android.truck.manager.module.violation.presenter;

import com.bratavik.android.truck.manager.module.violation.inject.AutoInjectManager;
import com.bratavik.android.truck.manager.module.violation.item.ViewBinder;
import com.bratavik.android.truck.manager.module.violation.item.ViewHost;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends ViewBinder> {

    WeakReference<ViewHost> viewRef;

    BasePresenter() {
        AutoInjectManager.inject(this);
    }

    public void attachView(ViewHost binder) {
        viewRef = new WeakReference<>(binder);
    }

    public void detachView() {
    }
}
