/*
 * Sends the upgrade check. requestUpgrade collects the platform, installed version code, package
 * name and, when a token exists, the user name, then sends them to the getUpgrade action through
 * BaseApi.request. Unlike the other APIs here, it passes false as the last flag. getUpgrade is the
 * public entry point and supplies the app channel from VersionManagerHelper.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.UpgradeInfoResponse;
import com.bratavik.android.truck.manager.util.EnvUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 软件更新接口
 */
public final class UpgradeApi extends BaseApi {

    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PACKAGE_NAME = "packageName";

    private static final String PLATFORM_ANDROID2 = "Android";

    private static final String KEY_VERSION_CODE = "versionCode";

    /**
     * 服务端接口（获取升级信息）
     */
    private static final String GET_UPGRADE_ACTION = "truck.upgrade.getUpgrade";

    private UpgradeApi() {
    }

    /**
     * Reads the running app's own package info; if the lookup fails, a fixed version code is
     * returned instead, so the request always carries a number.
     */
    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 3890;
        }
    }

    static RequestHandle requestUpgrade(Context context, ResponseCallback<UpgradeInfoResponse> callback, String channel) {

        Map<String, String> requestData = new HashMap<>();
        requestData.put(KEY_PLATFORM, PLATFORM_ANDROID2);
        requestData.put(KEY_VERSION_CODE, String.valueOf(getVersionCode(context)));
        // The user name is added only when a token exists; otherwise three keys are sent.
        if (EnvUtils.hasToken()) {
            requestData.put(KEY_USERNAME, EnvUtils.getUserName());
        }
        requestData.put(KEY_PACKAGE_NAME, context.getPackageName());
        String url = buildMethodUrl(GET_UPGRADE_ACTION, context);
        return request(context, url, requestData, UpgradeInfoResponse.class, callback, false);
    }

    /**
     * 获取升级信息<br>
     *
     * @param context
     * @return 服务器响应对象
     * @see {@link UpgradeInfoResponse}
     */
    public static RequestHandle getUpgrade(Context context, ResponseCallback<UpgradeInfoResponse> callback) {
        return requestUpgrade(context, callback, VersionManagerHelper.APP_CHANNEL);
    }
}
