package com.bratavik.android.truck.manager.utils;

import android.content.Context;

import com.bratavik.android.truck.manager.util.AppUrls;

/**
 * Addresses of the WeBank screens (see AppUrls).
 */
public class UrlUtils {

    public static String getFaqUrl(Context context) {
        return AppUrls.getFaqUrl(context);
    }
}
