package com.bratavik.android.truck.manager.core;

import android.content.Context;

import com.bratavik.android.truck.manager.tracing.NativeApiRequestTracer;

/**
 * Holds one NativeApiRequestTracer for the process. After release it can be started again on the
 * same instance.
 */
class ApiMonitorLoader extends ModuleLoader<NativeApiRequestTracer> {

    private NativeApiRequestTracer monitor;

    ApiMonitorLoader(Context context, MonitorHost host) {
        super(context, host);
        monitor = new NativeApiRequestTracer();
    }

    @Override
    synchronized void applyInterval(int type) {
        monitor.start(type, context, host);
    }

    @Override
    ModuleId getModuleId() {
        return ModuleId.MODULE_ID_NATIVE_API_REQUEST_MONITOR;
    }

    @Override
    synchronized void release(){
        if (monitor != null) {
            monitor.onDestroy();
        }
    }

    @Override
    NativeApiRequestTracer getMonitor() {
        return monitor;
    }
}
