package com.bratavik.android.truck.manager.core;

import android.content.Context;

import com.bratavik.android.truck.manager.tracing.H5ResourceTracer;

/**
 * Holds one H5ResourceTracer for the whole process. release destroys it but keeps the reference,
 * so a later applyInterval restarts the same object.
 */
class ResourceMonitorLoader extends ModuleLoader<H5ResourceTracer> {

    private H5ResourceTracer monitor;

    ResourceMonitorLoader(Context context, MonitorHost host) {
        super(context, host);
        monitor = new H5ResourceTracer();
    }

    @Override
    synchronized void applyInterval(int intervalType) {
        monitor.start(intervalType, context, host);
    }

    @Override
    ModuleId getModuleId() {
        return ModuleId.MODULE_ID_H5_RESOURCE_MONITOR;
    }

    @Override
    synchronized void release() {
        if (monitor != null) {
            monitor.onDestroy();
        }
    }

    @Override
    H5ResourceTracer getMonitor() {
        return monitor;
    }
}
