package com.bratavik.android.truck.manager.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.bratavik.android.truck.manager.service.ResourceConfigService;

/**
 * Work done once the main screen is up, and the web view cache cleaning.
 */
public class AppInitHelper {

    public interface CacheCleanCallback {
        void onCleared();
    }

    /**
     * Starts the checks of the server resource configs (icons, event groups, H5 resources).
     * The callback, when given, runs after the start requests are sent.
     */
    public static void init(Activity activity, CacheCleanCallback callback) {
        AppNavigator.updateResources(activity, ResourceConfigService.TYPE_CONFIG);
        AppNavigator.updateResources(activity, ResourceConfigService.TYPE_EVENT_FOLD_GROUP);
        AppNavigator.updateResources(activity, ResourceConfigService.TYPE_H5_RESOURCE_GROUP);
        if (callback != null) {
            callback.onCleared();
        }
    }

    /**
     * Drops the web view's HTTP cache and web storage, on the main thread, then calls back.
     */
    public static void clearWebViewCache(final Context context, final CacheCleanCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    WebView webView = new WebView(context.getApplicationContext());
                    webView.clearCache(true);
                    webView.destroy();
                    WebStorage.getInstance().deleteAllData();
                } catch (RuntimeException ignored) {
                    // No web view provider on this device.
                }
                if (callback != null) {
                    callback.onCleared();
                }
            }
        });
    }
}
