package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.net.entity.UserInfoResponse;

/**
 * User requests, made through api2.UserRequest.
 */
public final class UserApi extends BaseApi {

    private UserApi() {
    }

    /**
     * Profile of the signed-in user; UserRequest.getUserInfo (without forceRefresh a kept profile is used).
     */
    public static RequestHandle getUserInfo(Context context, boolean forceRefresh, ResponseCallback<UserInfoResponse> callback) {
        return UserRequest.getUserInfo(context, forceRefresh, callback);
    }
}
