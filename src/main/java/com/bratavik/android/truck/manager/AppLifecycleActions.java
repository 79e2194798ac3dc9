package com.bratavik.android.truck.manager;

import android.app.Activity;

/**
 * App-level moves the base activity makes: sign-out, splash, main page and the score update.
 * ServiceFactory backs it with DefaultAppLifecycleActions.
 */
public interface AppLifecycleActions {
    /**
     * The session is over: notifications are cleared, the user data dropped and the login
     * screen shown.
     */
    void logoutAndCancelNotifications(Activity activity);

    void openSplashPage(Activity activity);

    void openMainPage(Activity activity);

    void startUpdateScoreService(Activity activity);
}
