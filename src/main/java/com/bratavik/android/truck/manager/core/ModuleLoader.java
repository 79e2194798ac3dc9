package com.bratavik.android.truck.manager.core;

import android.content.Context;
import android.util.SparseArray;

/**
 * One loader per ModuleId. register keys it by that id, so a second loader with the same id
 * replaces the first.
 */
abstract class ModuleLoader<T extends Releasable> {

    Context context;
    MonitorHost host;

    ModuleLoader(Context context, MonitorHost host) {
        this.context = context;
        this.host = host;
    }

    void register(SparseArray<ModuleLoader> target) {
        target.put(getModuleId().getId(), this);
    }

    /**
     * type is the setting's "type" value from server config, and each loader interprets it itself.
     */
    abstract void applyInterval(int type);

    abstract ModuleId getModuleId();

    abstract void release();

    abstract T getMonitor();
}
