/*
 * Base for tracers that feed TraceRecords into the DataUploader singleton, tagged with the
 * subclass's module id. start turns reporting on only when it gets a non-null Context, and
 * onDestroy turns it off. While off, report and reportBatch drop their input.
 */
package com.bratavik.android.truck.manager.tracing;

import android.content.Context;

import com.bratavik.android.truck.manager.core.MonitorHost;
import com.bratavik.android.truck.manager.core.Releasable;

import java.util.ArrayList;
import java.util.List;

abstract class BaseTracer implements Releasable {

    private static final boolean DEBUG = false;

    private static final String TAG = "BaseDataTracerAndStore";

    protected abstract int getChannel();

    protected abstract int getModuleId();

    protected boolean enabled = false;

    /**
     * Wraps the single record in a new list for enqueue. enqueue skips a null record and
     * overwrites its packageBundle with the module id.
     */
    public void report(TraceRecord record) {
        if (!enabled) {
            return;
        }

        prepare();
        final List<TraceRecord> records = new ArrayList<>();
        records.add(record);

        DataUploader.getInstance().enqueue(records, getModuleId());
    }

    /**
     * A null batch, or a null or empty record list, is dropped before it reaches the uploader.
     */
    public void reportBatch(TraceBatch batch) {
        if (!enabled || batch == null) {
            return;
        }
        List<TraceRecord> infos = batch.records;
        if (infos == null || infos.size() == 0) {
            return;
        }

        DataUploader.getInstance().enqueue(batch.records, getModuleId());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void start(Context context, MonitorHost session) {
        if (context != null) {
            enabled = true;
        } else {
            enabled = false;
        }
    }

    @Override
    public void onDestroy() {
        enabled = false;
    }

    private void prepare(){

    }
}
