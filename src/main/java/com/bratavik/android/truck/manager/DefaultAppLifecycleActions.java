package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.content.Intent;

import com.bratavik.android.truck.manager.service.UpdateScoreService;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.ui.SplashScreenActivity;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;

import app.monitor.Analytics;

/**
 * Backs AppLifecycleActions with the app's screens and services.
 */
class DefaultAppLifecycleActions implements AppLifecycleActions {

    @Override
    public void logoutAndCancelNotifications(Activity activity) {
        AppUtils.cancelAllNotifications(activity);
        RomCacheUtils.resetUserData();
        LoginActivity.start(activity, true);
        activity.finish();
    }

    @Override
    public void openSplashPage(Activity activity) {
        SplashScreenActivity.start(activity);
    }

    /**
     * Every screen of the app reports here when it is created (BaseActivity.onCreate), so this
     * marks the page as entered; it must not start a screen.
     */
    @Override
    public void openMainPage(Activity activity) {
        Analytics.onActivityEnter(activity);
    }

    @Override
    public void startUpdateScoreService(Activity activity) {
        activity.startService(new Intent(activity, UpdateScoreService.class));
    }
}
