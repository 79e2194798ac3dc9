/*
 * Tracer whose records are queued under the H5 resource monitor module id. start also stores a
 * channel number that getChannel returns.
 */
package com.bratavik.android.truck.manager.tracing;

import android.content.Context;

import com.bratavik.android.truck.manager.core.ModuleId;
import com.bratavik.android.truck.manager.core.MonitorHost;

public class H5ResourceTracer extends BaseTracer {

    private static final boolean DEBUG = false;

    private static final String TAG = "H5ResourceTracer";

    private int channel;

    @Override
    protected int getChannel() {
        return channel;
    }

    @Override
    protected int getModuleId() {
        return ModuleId.MODULE_ID_H5_RESOURCE_MONITOR.getId();
    }

    /**
     * The channel is stored after super.start, which has already switched reporting on when the
     * context is non-null.
     */
    public void start(int channel, Context context, MonitorHost session) {
        super.start(context, session);
        this.channel = channel;
    }
}
