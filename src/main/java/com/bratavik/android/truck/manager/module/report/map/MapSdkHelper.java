package com.bratavik.android.truck.manager.module.report.map;

import android.content.Context;

import gscc.map.sdk.core.api.CarManager;
import gscc.map.sdk.core.api.GsccMapApiController;

/**
 * Keeps the one map SDK controller of the report pages. init sets it up once (later calls reuse
 * it) and reports the outcome; release drops it so the next init starts again.
 */
public final class MapSdkHelper {

    private static final MapSdkHelper INSTANCE = new MapSdkHelper();

    private GsccMapApiController controller;

    /**
     * Used while the SDK is not set up, so lookups find no cars instead of failing.
     */
    private final CarManager emptyCarManager = new CarManager();

    private MapSdkHelper() {
    }

    public static MapSdkHelper getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, QueryCallback callback) {
        GsccMapApiController controller;
        synchronized (INSTANCE) {
            if (INSTANCE.controller == null) {
                try {
                    INSTANCE.controller = GsccMapApiController.create(context.getApplicationContext());
                } catch (RuntimeException e) {
                    INSTANCE.controller = null;
                }
            }
            controller = INSTANCE.controller;
        }
        if (callback == null) {
            return;
        }
        if (controller != null) {
            callback.onSuccess(controller);
        } else {
            callback.onFailure();
        }
    }

    public synchronized CarManager getCarManager() {
        return controller != null ? controller.getCarManager() : emptyCarManager;
    }

    public synchronized void release() {
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }

    public interface QueryCallback {
        void onFailure();

        void onSuccess(GsccMapApiController controller);
    }
}
