package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;

/**
 * Picture requests, made through BaseApi.getImagesByType.
 */
public final class ImageApi extends BaseApi {

    private ImageApi() {
    }

    /**
     * Pictures the server configures for one place of the app; BaseApi.getImagesByType (as api2.ImageApi does).
     */
    public static RequestHandle getCustomImage(Context context, int type, ResponseCallback<CustomImageResponse> callback) {
        return getImagesByType(context, type, callback);
    }
}
