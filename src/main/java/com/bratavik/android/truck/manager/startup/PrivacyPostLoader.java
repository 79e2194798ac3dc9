/*
 * Static entry points that pass privacy agreement or revocation on to FileDownloadInitializer, but
 * only while it reports not yet loaded; once it is loaded, both calls do nothing.
 */
package com.bratavik.android.truck.manager.startup;

/**
 * 隐私策略同意回调
 */
public class PrivacyPostLoader {

    private static final boolean DEBUG = false;
    private static final String TAG = "PostAgreePrivacyLoader";

    public static void onPrivacyAgreed() {
        if (!FileDownloadInitializer.isLoaded()) {
            FileDownloadInitializer.onPrivacyAgreed();
        }
    }

    public static void onPrivacyRevoked() {
        if (!FileDownloadInitializer.isLoaded()) {
            FileDownloadInitializer.onPrivacyRevoked();
        }
    }
}
