package com.bratavik.android.truck.manager.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import app.monitor.Analytics;

/**
 * Page events sent by web pages as "umeng:" links. The analytics SDK is not in the build; the
 * event name of such a link is handed to the app's own Analytics page events instead.
 */
public class UMHybrid {
    private static final String SCHEME = "umeng";

    private final Context context;

    private UMHybrid(Context context) {
        this.context = context;
    }

    public static UMHybrid getInstance(Context context) {
        return new UMHybrid(context);
    }

    /**
     * Handles url when it is an analytics link; other links are left to the page.
     */
    public void execute(String url, WebView view) {
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme()) || !(context instanceof android.app.Activity)) {
            return;
        }
        Analytics.onPageEnter((android.app.Activity) context, uri.getSchemeSpecificPart());
    }
}
