/*
 * Sends the supplementary-signature request that puts a driver id on an event record. It goes
 * through a singleton whose Companion forwards changeDriver to submitSignature. Both paths build
 * the same id and driverId map and post it signed through the inherited postMapSigned.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.util.UrlUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class SupplementarySignatureApi extends UploadVoiceVegaReqHelper {

    /**
     * The only instance, since the constructor is private; Companion and outside callers share it.
     */
    @NotNull
    public final static SupplementarySignatureApi INSTANCE = new SupplementarySignatureApi();

    /**
     * Static-style access, as the driver screens call it (SupplementarySignatureApi.Companion).
     */
    @NotNull
    public final static Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        /**
         * Puts another driver on a record (a trip or event) that was signed for the wrong one; the
         * same request as submitSignature.
         */
        @Nullable
        public final RequestHandle changeDriver(@NotNull Context context, @NotNull String recordId,
                                                @NotNull String driverId,
                                                @NotNull ResultCallback<Object> callBack) {
            return INSTANCE.submitSignature(context, recordId, driverId, callBack);
        }
    }

    private SupplementarySignatureApi() {
    }

    @Nullable
    public final RequestHandle submitSignature(@NotNull Context context, @NotNull String eventId,
                                               @NotNull String driverId,
                                               @NotNull ResultCallback<Object> callBack) {
        // Raw map so the String values can be passed where postMapSigned expects Map<String,
        // Object>. The record id goes under "id" and the driver under "driverId".
        Map params = new HashMap<>();
        params.put("id", eventId);
        params.put("driverId", driverId);
        String baseUrl = UrlUtils.getVegaHttpHostUrl(false);
        if ("product".equals("env_test")) {
            baseUrl = "http://dsp.test.example";
        }
        // The full URL, host included, is passed in the position where postMapSigned takes its
        // method argument.
        RequestHandle
                handle = postMapSigned(context, baseUrl + "/v1/fms-event/driver/supplementary_signature", params,
                callBack);
        return handle;

    }
}
