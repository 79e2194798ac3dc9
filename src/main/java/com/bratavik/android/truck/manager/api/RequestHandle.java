package com.bratavik.android.truck.manager.api;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.api2.BaseApi;

import okhttp3.Call;

/**
 * The handle that every request of the app hands back to its caller (cancel it, poll it, tag it).
 * It is the {@link HttpClient.RequestHandle} of the call, seen as the {@link BaseApi.ApiRequest}
 * of the API helpers, so one value fits wherever either name is declared.
 */
public class RequestHandle extends BaseApi.ApiRequest {

    RequestHandle(@NonNull Call call) {
        super(call);
    }
}
