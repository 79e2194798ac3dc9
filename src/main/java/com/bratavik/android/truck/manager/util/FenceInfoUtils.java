/*
 * Fetches the activity-scoped fence-information request cached under key "m1" in AppCacheStore,
 * and releases that request for an activity being destroyed.
 */
package com.bratavik.android.truck.manager.util;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.gps.entity.FenceInfoEntity;

import app.cache.ActivityScopedRequest;

import java.util.List;

/**
 * 多围栏工具类
 */
public final class FenceInfoUtils {

    private FenceInfoUtils() {

    }

    /**
     * 查询所有围栏的信息
     *
     * @return ActivityScopedRequest<List<FenceInfoEntity>>
     */
    @NonNull
    public static ActivityScopedRequest<List<FenceInfoEntity>> queryFenceInfos() {
        return AppCacheStore.getCacheObject("m1");
    }

    /**
     * 响应目标Activity Destroy事件的工具方法
     */
    public static <T extends Activity> void releaseForActivity(@NonNull T activity) {
        // Try-with-resources closes the request once release(activity) returns or throws.
        try (ActivityScopedRequest<?> request = queryFenceInfos()) {
            request.release(activity);
        }
    }

}
