/*
 * Clears all cookies, or sets a token cookie, through the imported WebView SDK's cookie manager.
 * Before Lollipop, it creates the sync manager and syncs after the change. From Lollipop on, it
 * flushes the cookie manager instead.
 */
package com.bratavik.android.truck.manager.webview.cookie;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.net.MalformedURLException;
import java.net.URL;

public class CookieHelper {

    private static final String TAG = "CookieManager";

    private static final boolean DEBUG = false;

    private static final String TOKEN_COOKIE_NAME = "token";

    private CookieHelper() {
    }

    /**
     * 清理cookie
     */
    public static void clearAllCookies(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        }
    }

    /**
     * 设置cookie
     */
    @SuppressWarnings("deprecation")
    public static void setTokenCookie(Context context, String url, String token) {
        String domain;
        try {
            domain = new URL(url).getHost();
        } catch (MalformedURLException e) {
            domain = url;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // The same token=<value> cookie is set for the bare host and for the full URL.
            cookieManager.setCookie(domain, TOKEN_COOKIE_NAME + "=" + token);
            cookieManager.setCookie(url, TOKEN_COOKIE_NAME + "=" + token);
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(domain, TOKEN_COOKIE_NAME + "=" + token);
            cookieManager.setCookie(url, TOKEN_COOKIE_NAME + "=" + token);
            cookieManager.flush();
        }
    }
}
