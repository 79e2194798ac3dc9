// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): records the application context (used to
// load marker icons) and the privacy consent; there is no native engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static volatile Context appContext;
    private static volatile boolean agreePrivacy;

    private SDKInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
        remember(context);
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        remember(context);
    }

    public static boolean isAgreePrivacy() {
        return agreePrivacy;
    }

    /** The application context given to initialize, or null before it was called. */
    public static Context getContext() {
        return appContext;
    }

    /** Also called by MapView so icons load when a map is shown before initialize. */
    public static void remember(Context context) {
        if (context != null && appContext == null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }
}
