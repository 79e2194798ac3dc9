/*
 * Writes and clears WebView cookies through the platform CookieManager. On Lollipop and later it
 * calls CookieManager directly and finishes with flush; below that it goes through
 * CookieSyncManager and sync. Each public method completes its write or clear and persists it
 * before returning.
 */
package com.bratavik.android.truck.manager.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Desc:WebView的cookie设置与清除。
 */

public class CookieHelper {
    private static final String TAG = "CookieManager";
    private static final boolean DEBUG = false;
    private static final String TOKEN_KEY = "token";

    /**
     * Only static methods; never instantiated.
     */
    private CookieHelper() {
    }

    /**
     * Removes every stored WebView cookie; on Lollipop and later the removal runs without a
     * callback, and flush persists the store.
     */
    public static void clearAll(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            // CookieSyncManager must be created before getInstance is used, both here and in the
            // sync call below.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    public static void setUserToken(Context context, String serverUrl, String token) {
        try {
            URL url = new URL(serverUrl);
            serverUrl = url.getHost();
        } catch (MalformedURLException ignored) {
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // The token is concatenated as given, so a null token produces the text
            // "UC_TOKEN=null".
            cookieManager.setCookie(serverUrl, "UC_TOKEN=" + token + "; SameSite=None");
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(serverUrl, "UC_TOKEN=" + token + "; SameSite=None");
            cookieManager.flush();
        }
    }

    public static void setTokenCookie(Context context, String serverUrl, String token) {
        // Starts as the raw string so a malformed URL still gives a cookie target.
        String host = serverUrl;

        try {
            URL url = new URL(serverUrl);
            host = url.getHost();
        } catch (MalformedURLException ignored) {
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // The same "token=" cookie is written for the bare host and for the full URL; for an
            // unparseable URL both calls receive the same string.
            cookieManager.setCookie(host, "token" + "=" + token);
            cookieManager.setCookie(serverUrl, "token" + "=" + token);
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(host, "token" + "=" + token);
            cookieManager.setCookie(serverUrl, "token" + "=" + token);
            cookieManager.flush();
        }
    }
}
