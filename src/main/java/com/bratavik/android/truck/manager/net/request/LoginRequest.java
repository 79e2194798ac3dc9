package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.LoginResponse;

/**
 * Signs in again with the session kept on the device (its token), as the splash does when the
 * stored login has to be renewed.
 */
public final class LoginRequest extends BaseRequest {

    static final String AUTO_LOGIN_METHOD = "truck.auth.autoLogin";

    private LoginRequest() {
    }

    /**
     * The reply carries the renewed login data; the listener gets it, or the failure.
     */
    public static RequestHandle autoLogin(Context context, OnResponseListener<LoginResponse> listener) {
        return request(context, buildAppPhpUrl(AUTO_LOGIN_METHOD, context, true), null, LoginResponse.class,
                toCallback(listener), true);
    }
}
