/*
 * Sends a base64-encoded license image, as the single img parameter, to the license OCR path, and
 * delivers the reply to the callback parsed as a LicenseOcrResponse holding VehicleInfo.
 */
package com.bratavik.android.truck.manager.module.violation.api;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;

public class LicenseOcrApi extends BaseApi {

    private static final String OCR_PATH = "/truck/license/ocr-license";

    private static final String IMG_KEY = "img";

    public static RequestHandle uploadLicenseImage(Context context, String base64, ResponseCallback<LicenseOcrResponse> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put(IMG_KEY, base64);
        return request(context, buildApiUrl(context, OCR_PATH), params, LicenseOcrResponse.class, callback, true);
    }
}
