package com.bratavik.android.truck.manager.api2.request;

import com.bratavik.android.truck.manager.api2.UploadVoiceVegaReqHelper;

/**
 * Callback type of the Vega-gateway requests, by the name the video screen uses.
 */
public final class ApiRequestHelper {

    private ApiRequestHelper() {
    }

    /**
     * Same contract as {@link UploadVoiceVegaReqHelper.ResultCallback}.
     */
    public interface ResultCallback<T> extends UploadVoiceVegaReqHelper.ResultCallback<T> {
    }
}
