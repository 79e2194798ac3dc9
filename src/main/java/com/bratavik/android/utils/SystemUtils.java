package com.bratavik.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * System Utils
 *
 */
public class SystemUtils {

    private static final String TAG = "SystemMgrUtils";
    private static final boolean DEBUG = false;

    /**
     * 私有 构造函数
     */
    private SystemUtils() {

    }

    /**
     * 获取activitymanager
     *
     * @param context 上下文
     * @return 安全返回 activitymanager (当前如果是framework平台不支持则返回空
     */
    @Nullable
    public static ActivityManager getActivityManager(@NonNull Context context) {
        ActivityManager result = null;
        try {
            // Throwable is caught, so errors are swallowed here as well as exceptions, and null is
            // returned.
            result = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        } catch (Throwable ex) {
            // ignored, returns null
        }
        return result;
    }

    /**
     * 安全获取已安装应用程序包信息
     *
     * @param context 上下文
     * @param flags   获取选项
     * @return 安全返回 安装包信息 (总返回 非空)
     */
    @NonNull
    public static List<PackageInfo> getInstalledPackages(@NonNull Context context, int flags) {
        // A null PackageManager falls through to queryInstalledPackages, which returns an empty
        // list.
        return queryInstalledPackages(getPackageManager(context), flags);
    }


    /**
     * 安全获取已安装应用程序包信息
     *
     * @param manager 管理
     * @param flags   获取选项
     * @return 安全返回 安装包信息 (总返回 非空)
     */
    @NonNull
    public static List<PackageInfo> queryInstalledPackages(@Nullable PackageManager manager, int flags) {
        List<PackageInfo> packages = null;
        if (manager != null) {
            try {
                packages = manager.getInstalledPackages(flags);
            } catch (Exception ex) {
                // ignored, falls back to an empty list
            }
        }
        // Never returns null; on failure the caller gets a new empty, mutable list.
        return packages == null ? new ArrayList<PackageInfo>() : packages;
    }

    /**
     * 安全的获取 PackageManager
     *
     * @param context 上下文
     * @return 安全 PackageManager
     */
    @Nullable
    public static PackageManager getPackageManager(@NonNull Context context) {
        PackageManager result = null;
        try {
            result = context.getPackageManager();
        } catch (Throwable ex) {
            // ignored, returns null
        }
        return result;
    }


    /**
     * 安全获取运行Running service信息
     *
     * @param manager  管理
     * @param maxCount 最大元素数据
     * @return 安全返回 运行Running service信息 (总返回 非空)
     */
    @NonNull
    public static List<ActivityManager.RunningServiceInfo> getRunningServices(@Nullable ActivityManager manager, int maxCount) {
        List<ActivityManager.RunningServiceInfo> serviceInfos = null;
        if (manager != null) {
            try {
                // maxCount is passed through unchanged to ActivityManager.getRunningServices.
                serviceInfos = manager.getRunningServices(maxCount);
            } catch (Exception ex) {
                // ignored, falls back to an empty list
            }
        }
        // Never returns null; this has the same empty-list fallback as queryInstalledPackages.
        return serviceInfos == null ? new ArrayList<ActivityManager.RunningServiceInfo>() : serviceInfos;
    }


}
