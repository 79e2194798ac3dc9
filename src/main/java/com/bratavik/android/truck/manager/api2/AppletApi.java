/*
 * Asks the server for an applet signature: requestSign puts the applet name under the "type"
 * parameter, builds the URL for the getSign endpoint and hands both to the inherited request
 * helper. It returns that helper's handle, which may be null, and the reply is parsed as
 * ThirdPartAppEntranceResponse.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.ThirdPartAppEntranceResponse;

import java.util.HashMap;
import java.util.Map;

public class AppletApi extends BaseApi {
    private static final String APPLET_PREFIX = "truck.applet.";
    private static final String SIGN_ENDPOINT = "truck.applet.getSign";

    private static final String typeKey = "type";

    @Nullable
    public static RequestHandle requestSign(@NonNull Context context, @NonNull String applet, ResponseCallback<ThirdPartAppEntranceResponse> responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put(typeKey, applet);
        return request(context, buildMethodUrl(SIGN_ENDPOINT, context), params, ThirdPartAppEntranceResponse.class, responseCallback, true);
    }
}
