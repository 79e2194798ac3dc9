/*
 * Declares the navigation entry points for the trailer screens. Callers such as the plate search
 * screen get the implementation by looking up TrailerRouter.class in ServiceLocator. The detail
 * and bind calls take an Activity and a request code so they can return a result, while the others
 * take only a Context.
 */
package com.bratavik.android.truck.manager.module.trailer;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public interface TrailerRouter {
    /**
     * 打开拖车结果列表
     */
    void openTruckNoResult(@NonNull Context context, @NonNull String truckNo);

    /**
     * 打开拖车详情
     */
    void openTrailerDetail(@NonNull Activity activity, String truckNo, String trailerNo, int requestCode);

    /**
     * 打开绑定拖车
     */
    void openTrailerBind(@NonNull Activity activity, @NonNull String truckNo, int requestCode);

    /**
     * 打开拖车列表
     */
    void openTrailerList(@NonNull Context context);

    /**
     * 打开拖车列表并搜索
     */
    void openTrailerListByTruckNo(@NonNull Context context, String truckNo);

    void openTrailerHome(@NonNull Context context);
}
