package com.bratavik.android.truck.manager.network.api;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.net.entity.UserInfoResponse;

/**
 * Account requests of the "mine" pages.
 */
public final class ApiClient {

    private ApiClient() {
    }

    /**
     * The signed-in user's profile; see {@link UserRequest#getUserInfo}.
     */
    public static RequestHandle getUserInfo(Context context, boolean forceRefresh,
            ApiCallback.ApiCallbackListener<UserInfoResponse> callback) {
        return UserRequest.getUserInfo(context, forceRefresh, callback);
    }
}
