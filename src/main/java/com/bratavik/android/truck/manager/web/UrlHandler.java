package com.bratavik.android.truck.manager.web;

import android.content.Context;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.storage.LocalStorageHelper;

/**
 * Builds the address a web page really loads.
 */
public final class UrlHandler {

    private UrlHandler() {
    }

    /**
     * The url rewritten to its locally stored copy when there is one (see
     * {@link LocalStorageHelper#rewriteUrl(String)}); an empty url is returned as is.
     */
    public static String buildUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return LocalStorageHelper.rewriteUrl(url);
    }
}
