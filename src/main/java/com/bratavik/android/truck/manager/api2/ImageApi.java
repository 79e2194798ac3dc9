/*
 * Requests image data: a deprecated image-by-type call that only forwards to
 * BaseApi.getImagesByType, and an advertisement lookup that posts a type id to the
 * truck.advimages.getByTypeId endpoint.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.AdvertisementResponse;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;

import java.util.HashMap;
import java.util.Map;

public final class ImageApi extends BaseApi {

    static final String APP_IMAGE_PREFIX = "truck.appimage.";

    static final String ADVERTISEMENT_PREFIX = "truck.advimages.";
    static final String GET_APP_IMAGE_METHOD = APP_IMAGE_PREFIX + "getAppImage";
    static final String GET_ADVERTISEMENT_BY_TYPE_METHOD = ADVERTISEMENT_PREFIX + "getByTypeId";

    private static final String TYPE_ID_KEY = "typeId";

    private ImageApi() {
    }

    @Deprecated
    public static RequestHandle getImagesByType(Context context, int type,
            ResponseCallback<CustomImageResponse> callback) {
        // A pure pass-through; it adds no parameters or URL of its own.
        return BaseApi.getImagesByType(context, type, callback);
    }

    public static RequestHandle getAdvertisements(Context context, int type,
            ResponseCallback<AdvertisementResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // The int type is sent as its decimal string, e.g. 3 becomes "3" under typeId.
        params.put(TYPE_ID_KEY, String.valueOf(type));
        return BaseApi.request(context, BaseApi.buildMethodUrl(GET_ADVERTISEMENT_BY_TYPE_METHOD, context), params,
                AdvertisementResponse.class, callback, true);
    }
}
