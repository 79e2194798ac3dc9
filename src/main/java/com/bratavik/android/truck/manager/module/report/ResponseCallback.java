package com.bratavik.android.truck.manager.module.report;

import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;

/**
 * Request callback of the report screens: it holds the screen weakly and hands the reply to its
 * onServerResponse, or the failure to its onRequestError.
 */
class ResponseCallback<T extends BaseResponse> extends ServerResponseFragment.WeakResponseCallback<T> {

    ResponseCallback(ServerResponseFragment<?> activity) {
        super(activity);
    }
}
