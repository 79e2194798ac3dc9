/*
 * Requests the app configuration from the server only when the MANAGE_TRUCK_CONFIG cache entry is
 * due for refresh, then passes the reply to the home fragment. The fragment is held weakly. An
 * error, an empty reply or an unsuccessful reply makes the fragment show its default view, and a
 * successful one goes to onAppConfigLoaded. Nothing is delivered while the fragment reports that
 * it should show messages.
 */
package com.bratavik.android.truck.manager.ui.fragment.homepage;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.api2.AppApi;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.net.entity.AppConfigResponse;
import com.bratavik.android.truck.manager.util.CacheExpiryUtils;

import java.lang.ref.WeakReference;

final class ConfigRequestCallback implements BaseApi.ResponseCallback<AppConfigResponse> {
    private static final String TAG = "HomePage#HomeDataProcessor";
    private static final boolean DEBUG = false;

    private WeakReference<HomePageFragment> fragmentRef;

    private ConfigRequestCallback(HomePageFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    static void start(HomePageFragment fragment) {
        // Only executes request when it is necessary.
        if (CacheExpiryUtils.needsRefresh(BaseApplication.application, CacheExpiryUtils.CacheType.MANAGE_TRUCK_CONFIG)) {
            // A new callback is created for each request, bound to the fragment that asked for it.
            AppApi.getAppConfig(BaseApplication.application, new ConfigRequestCallback(fragment));
        }
    }

    @Override
    public void onError2(int requestId, Throwable error) {
        HomePageFragment fragment = fragmentRef.get();
        if (fragment != null && !fragment.shouldShowMessages()) {
            fragment.showDefaultView(true);
        }
    }

    @Override
    public void onResult(int requestId, AppConfigResponse response) {
        HomePageFragment fragment = fragmentRef.get();
        // A collected fragment, or one that is showing messages, ignores the reply entirely,
        // including failures.
        if (fragment == null || fragment.shouldShowMessages()) {
            return;
        }
        if (response == null || !response.isSuccess()) {
            fragment.showDefaultView(true);
        } else {
            fragment.onAppConfigLoaded(response);
        }
    }
}
