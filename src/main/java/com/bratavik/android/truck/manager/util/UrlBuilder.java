package com.bratavik.android.truck.manager.util;

/**
 * Addresses of the main screen's web tabs; see AppUrls.
 */
public class UrlBuilder {

    public static String getMallUrl(boolean fromMain) {
        return AppUrls.getMallUrl(fromMain);
    }
}
