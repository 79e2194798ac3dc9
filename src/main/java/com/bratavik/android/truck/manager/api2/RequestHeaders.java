/*
 * Builds the extra data sent with requests. traceHeaders makes a fresh set of tracing headers on
 * each call. The withDefault helpers add the device and app description (id, OS, model, version,
 * brand, channel, account) to a parameter map. These helpers write into the map they are given and
 * create one only when it is null, so a caller's map is changed in place. The class is abstract
 * and package-private with only static members.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.utils.DeviceUtils;

import java.util.Map;
import java.util.UUID;

/**
 * Header（请求头）
 */
abstract class RequestHeaders {
    private final static String uuidKey = "uuid";
    private final static String osKey = "os";
    private final static String osVersionKey = "os_version";
    private final static String deviceNameKey = "device_name";
    private final static String versionNameKey = "version_name";
    /**
     * Package-visible, unlike the other keys, so other classes in this package can read it.
     */
    final static String deviceBrandKey = "deviceBrand";
    private final static String channelKey = "channel";
    private static final String accountKey = "account";
    private static final String platformValue = "android";
    //生成链路跟踪
    static final String traceIdHeader = "x-g7-trace-id";
    private static final String upspanHeader = "x-g7-upspan";
    //0
    private static final String spanIdHeader = "x-g7-span-id";
    // URI地址
    private static final String eUriHeader = "x-g7-e-uri";
    //android
    private static final String frontendHeader = "x-g7-frontend";

    protected static final int statusCodeOne = 100709;
    protected static final int statusCodeTwo = 100723;

    @NonNull
    static Map<String, String> traceHeaders(@NonNull String uri) {
        Map<String, String> headers = new ArrayMap<>();
        // A fixed prefix plus an uppercased random UUID, new on each call, so every request
        // carries its own id; RequestLoader reads it back under traceIdHeader.
        headers.put(traceIdHeader, "SJGCA-" + UUID.randomUUID().toString().toUpperCase());
        headers.put(upspanHeader, "SJGC");
        headers.put(spanIdHeader, "0");
        headers.put(eUriHeader, uri);
        headers.put(frontendHeader, platformValue);
        return headers;
    }

    /**
     * Writes eight entries. The ? super String bound lets one method fill both String-valued and
     * Object-valued maps, and any entry already under these keys is overwritten.
     */
    private static void putDeviceInfo(@NonNull Context context, @NonNull Map<String, ? super String> params) {
        params.put(uuidKey, DeviceUtils.getDeviceUniversalId(BaseApplication.application));
        params.put(osKey, platformValue);
        params.put(osVersionKey, Build.VERSION.RELEASE);
        params.put(deviceNameKey, Build.MODEL);
        params.put(versionNameKey, "4.1.9");
        params.put(deviceBrandKey, Build.BRAND);
        params.put(channelKey, BaseApplication.appConfig.channel);
        params.put(accountKey, EnvUtils.getReversedToken());
    }

    /**
     * Writes the same entries as putDeviceInfo except channel, so seven keys.
     */
    private static void putDeviceInfoNoChannel(@NonNull Context context, @NonNull Map<String, ? super String> params) {
        params.put(uuidKey, DeviceUtils.getDeviceUniversalId(BaseApplication.application));
        params.put(osKey, platformValue);
        params.put(osVersionKey, Build.VERSION.RELEASE);
        params.put(deviceNameKey, Build.MODEL);
        params.put(versionNameKey, "4.1.9");
        params.put(deviceBrandKey, Build.BRAND);
        params.put(accountKey, EnvUtils.getReversedToken());
    }

    @NonNull
    static Map<String, Object> withDefaultObjectParams(@NonNull Context context, @Nullable Map<String, Object> params) {
        // The caller's map is filled and returned, so a given map and the result are the same
        // object.
        final Map<String, Object> result = params == null ? new ArrayMap<String, Object>() : params;
        putDeviceInfo(context, result);
        return result;
    }

    @NonNull
    static Map<String, String> withDefaultStringParams(@NonNull Context context, @Nullable Map<String, String> params) {
        final Map<String, String> result = params == null ? new ArrayMap<String, String>() : params;
        putDeviceInfo(context, result);
        return result;
    }

    @NonNull
    static Map<String, Object> withDefaultObjectParamsCopy(@NonNull Context context, @Nullable Map<String, Object> params) {
        // Behaves exactly like withDefaultObjectParams: the given map itself is filled and
        // returned, not a copy.
        final Map<String, Object> result = params == null ? new ArrayMap<String, Object>() : params;
        putDeviceInfo(context, result);
        return result;
    }

    @NonNull
    static Map<String, String> withDefaultStringParamsCopy(@NonNull Context context, @Nullable Map<String, String> params) {
        final Map<String, String> result = params == null ? new ArrayMap<String, String>() : params;
        putDeviceInfo(context, result);
        return result;
    }
}
