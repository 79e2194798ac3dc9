package com.bratavik.android.truck.manager.network.api;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.AuthApi2;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;

/**
 * Ends the session on the server; see {@link AuthApi2#logout}.
 */
public final class LogoutApi {

    private LogoutApi() {
    }

    public static RequestHandle logout(Context context, ApiCallback.ApiCallbackListener<SimpleResponse> callback) {
        return AuthApi2.logout(context, callback);
    }
}
