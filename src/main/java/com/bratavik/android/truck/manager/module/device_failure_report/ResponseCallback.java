package com.bratavik.android.truck.manager.module.device_failure_report;

import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;

/**
 * Request callback of the monitor screens: it holds the screen weakly and hands the reply to its
 * onServerResponse, or the failure to its onServerError.
 */
class ResponseCallback<T extends BaseResponse> extends ServerResponseFragment.WeakResponseCallback<T> {

    ResponseCallback(BaseMonitorActivity<?> activity) {
        super(activity);
    }
}
