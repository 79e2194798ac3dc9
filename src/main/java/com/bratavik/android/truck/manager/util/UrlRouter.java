package com.bratavik.android.truck.manager.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.adapter.WebPageNavigator;
import com.bratavik.android.truck.manager.smart.status.SmartRouter;
import com.bratavik.android.truck.manager.web.ExternalWebViewActivity;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.web.PluginWebViewActivity;
import com.bratavik.android.truck.manager.web.ThirdPartyWebPageActivity;
import com.bratavik.android.truck.manager.web.jsbridge.AppRouteHandler;

/**
 * URL 路由分发器
 * <p>
 * 提供统一的 URL 打开入口，自动识别 g7:// scheme、http/https URL，
 * 并根据 typeUrl 分发到对应的页面。
 */
public class UrlRouter {

    private static final String APP_SCHEME = "g7://truckmanager/";
    private static final String HTTPS_PREFIX = "https://";
    private static final String HTTP_PREFIX = "http://";

    /**
     * Value 4 is unused; both 1 and 6 open the external web view.
     */
    public static final int TYPE_THIRD_PARTY = 0;
    public static final int TYPE_EXTERNAL = 1;
    public static final int TYPE_PLUGIN = 2;
    public static final int TYPE_INNER = 3;
    public static final int TYPE_NATIVE_NAVI = 5;
    public static final int TYPE_EXTERNAL_ALT = 6;

    private static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url)
                && (url.startsWith(HTTPS_PREFIX) || url.startsWith(HTTP_PREFIX));
    }

    private static boolean isAppScheme(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(APP_SCHEME);
    }

    /**
     * 统一打开入口。
     * <p>
     * 先尝试 fallbackUrl，失败后再尝试 primaryUrl。
     * 自动识别 URL 类型：
     * <ul>
     *   <li>g7:// scheme → SmartRouter 路由到应用页面</li>
     *   <li>http/https URL → 根据 typeUrl 打开对应网页</li>
     * </ul>
     *
     * @param activity   当前 Activity 上下文
     * @param primaryUrl 后尝试的 URL
     * @param fallbackUrl 先尝试的 URL，为空时仅使用 primaryUrl
     * @param typeUrl    打开方式（TYPE_THIRD_PARTY 等）
     */
    public static void openUrl(Activity activity, String primaryUrl, String fallbackUrl, int typeUrl) {
        // The fallback URL is tried first. The primary is tried only when the fallback is empty or
        // no handler accepts it.
        if (dispatchUrl(activity, fallbackUrl, typeUrl, null, false)) {
            return;
        }
        dispatchUrl(activity, primaryUrl, typeUrl, null, false);
    }

    /**
     * 打开弹框模式。
     * <p>
     * 先尝试 fallbackUrl，失败后再尝试 primaryUrl。
     *
     * @param activity   当前 Activity 上下文
     * @param primaryUrl 后尝试的 URL
     * @param fallbackUrl 先尝试的 URL
     * @param typeUrl    打开方式
     * @param fragmentManager FragmentManager，用于弹框
     * @param dismissListener 弹框关闭监听器
     */
    public static void openUrlWithDialog(Activity activity, String primaryUrl, String fallbackUrl,
            int typeUrl, FragmentManager fragmentManager,
            final DialogInterface.OnDismissListener dismissListener) {
        // Same ordering as openUrl: fallback first, primary second.
        if (dispatchUrlWithDialog(activity, fallbackUrl, typeUrl, fragmentManager, dismissListener)) {
            return;
        }
        dispatchUrlWithDialog(activity, primaryUrl, typeUrl, fragmentManager, dismissListener);
    }

    /**
     * 在 Fragment 中打开 URL。
     * <p>
     * 先尝试 fallbackUrl，失败后再尝试 primaryUrl。
     *
     * @param activity                当前 Activity 上下文
     * @param primaryUrl              后尝试的 URL
     * @param fallbackUrl             先尝试的 URL，为空时仅使用 primaryUrl
     * @param typeUrl                 打开方式
     * @param childFragmentManager    FragmentManager
     */
    public static void openUrlInFragment(Activity activity, String primaryUrl, String fallbackUrl,
            int typeUrl, FragmentManager childFragmentManager) {
        if (dispatchUrl(activity, fallbackUrl, typeUrl, childFragmentManager, true)) {
            return;
        }
        dispatchUrl(activity, primaryUrl, typeUrl, childFragmentManager, true);
    }

    /**
     * 携带应用信息打开跳转 URL。
     * <p>
     * 先尝试 fallbackUrl，失败后再尝试 primaryUrl。
     *
     * @param activity      宿主 Activity
     * @param appId         应用标识
     * @param primaryUrl    后尝试的 URL
     * @param fallbackUrl   先尝试的 URL，为空时仅使用 primaryUrl
     * @param typeUrl       打开方式
     * @param appName       应用名称
     */
    public static void openUrlWithAppInfo(Activity activity, int appId, String primaryUrl,
            String fallbackUrl, int typeUrl, String appName) {
        // Unlike the other entry points, AppRouteHandler is not consulted here; only app-scheme
        // and http(s) URLs are handled.
        if (dispatchAppUrl(activity, appId, fallbackUrl, typeUrl, appName)) {
            return;
        }
        dispatchAppUrl(activity, appId, primaryUrl, typeUrl, appName);
    }

    // ==================== 内部分发逻辑 ====================

    private static boolean dispatchUrl(Activity activity, String url, int typeUrl,
            FragmentManager fragmentManager, boolean openInFragment) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Registered app routes take priority over both the g7 scheme and web URLs.
        if (AppRouteHandler.openRoute(activity, url, "")) {
            return true;
        }
        // A g7 URL that SmartRouter rejects still returns false, so the caller moves on to the
        // other URL.
        if (isAppScheme(url)) {
            return SmartRouter.route(activity, url);
        }
        if (isHttpUrl(url)) {
            // In fragment mode, the page is handed to RouteManager as a dialog instead of starting
            // a web activity.
            if (openInFragment) {
                return RouteManager.getInstance().openDialog(activity, fragmentManager, typeUrl, url);
            }
            return openInWebView(activity, url, typeUrl);
        }
        // Other schemes are not opened here; the result is false.
        return false;
    }

    private static boolean dispatchUrlWithDialog(Activity activity, String url, int typeUrl,
            FragmentManager fragmentManager, final DialogInterface.OnDismissListener dismissListener) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (AppRouteHandler.openRoute(activity, url, "")) {
            return true;
        }
        if (isAppScheme(url)) {
            return SmartRouter.route(activity, url);
        }
        if (isHttpUrl(url)) {
            return RouteManager.getInstance().openUrl(activity, fragmentManager, typeUrl, url, dismissListener);
        }
        return false;
    }

    private static boolean dispatchAppUrl(Activity activity, int appId, String url,
            int typeUrl, String appName) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (isAppScheme(url)) {
            return SmartRouter.route(activity, url);
        }
        if (isHttpUrl(url)) {
            return WebPageNavigator.openWebPage(appId, typeUrl, activity, url, appName);
        }
        return false;
    }

    /**
     * 根据浏览器类型标识符打开网页 URL
     */
    private static boolean openInWebView(Activity activity, String url, int typeUrl) {
        // An unknown typeUrl returns false, which lets the caller try its other URL.
        switch (typeUrl) {
            case TYPE_PLUGIN:
                PluginWebViewActivity.startWebPageWithTitle(activity, url, null, false);
                return true;
            case TYPE_INNER:
                InnerWebViewActivity.startWithTitle(activity, url, null, false);
                return true;
            case TYPE_THIRD_PARTY:
                ThirdPartyWebPageActivity.startWebPage(activity, url, null, false);
                return true;
            case TYPE_EXTERNAL:
            case TYPE_EXTERNAL_ALT:
                ExternalWebViewActivity.openWebPage(activity, url, null, false);
                return true;
            case TYPE_NATIVE_NAVI:
                AppUtils.openUrl(activity, url);
                return true;
            default:
                return false;
        }
    }
}
