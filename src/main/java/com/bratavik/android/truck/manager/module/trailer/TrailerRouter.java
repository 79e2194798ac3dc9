package com.bratavik.android.truck.manager.module.trailer;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.j0;

/**
 * Navigation entry points for the trailer module; this page gets an implementation through
 * ServiceLocator.
 */
public interface TrailerRouter {
    /**
     * 打开拖车结果列表
     */
    void openTruckNoResult(@j0 Context context, @j0 String truckNo);

    /**
     * 打开拖车详情
     */
    void openTrailerDetail(@j0 Activity activity, String truckNo, String trailerNo, int requestCode);

    /**
     * 打开绑定拖车
     */
    void openTrailerBind(@j0 Activity activity, @j0 String truckNo, int requestCode);

    /**
     * 打开拖车列表
     */
    void openTrailerList(@j0 Context context);

    /**
     * 打开拖车列表并搜索
     */
    void openTrailerListByTruckNo(@j0 Context context, String truckNo);

    void openTrailerHome(@j0 Context context);
}
