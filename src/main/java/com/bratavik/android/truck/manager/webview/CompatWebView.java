package com.bratavik.android.truck.manager.webview;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.X5WebViewHelper;
import com.bratavik.android.truck.manager.util.AppLog;
import com.bratavik.android.truck.manager.util.ToastUtils;

import java.util.List;
import java.util.Map;

/**
 * WebView兼容层，通过该类实现自由调用X5WebView等其他Webview实现
 * 另外，所有的初始化代码可以在{@link #init(Context, String, String)}加入
 */
public abstract class CompatWebView<T> {

    public static final int NO_RESULT = -2;

    /**
     * 用于各种上报指标的脚本文件名称
     */
    public static final String REPORT_SCRIPT_NAME = "g7_front_report_test-1.5.min.js";

    private static final String TAG = "WebViewCompat";

    private static final boolean DEBUG = false;

    public static final int MODE_SYSTEM = 1;
    public static final int MODE_X5 = 2;

    private static final String JS_SCHEME = "javascript:";

    WebViewChromeClient chromeClient;
    WebViewClient2 webViewClient;

    CompatWebView() {

    }

    /**
     * 显示当前使用的webview内核提示
     */
    public static void showEngineToast(Context context, String msg) {
        if (BaseApplication.isTestEnv()) {
            ToastUtils.showMessage(context, msg);
        }
    }

    public static int chooseWebView(Activity activity, String url) {
        int mode;
        if (X5WebViewHelper.urlChooser != null && X5WebViewHelper.urlChooser.handleUrl(activity, url)) {
            mode = MODE_X5;
        } else {
            mode = MODE_SYSTEM;
        }
        AppLog.logInfo(TAG, "chooseWebView url:" + url + "     webview:" + mode);
        return mode;
    }

    /**
     * 创建WebView对象
     *
     * @param context 对应WebView所属的环境
     * @param mode    WebView类型，可接受类型 {@link #MODE_SYSTEM}, {@link #MODE_X5}
     * @return WebView对象
     */
    public static CompatWebView create(Context context, int mode) {
        CompatWebView webView;
        switch (mode) {
            case MODE_SYSTEM:
                webView = new DefaultWebView(context);
                showEngineToast(context, "当前使用系统web");
                break;
            case MODE_X5:
                webView = new X5WebViewCompact(context);
                showEngineToast(context, "当前使用X5web");
                break;
            default:
                throw new IllegalArgumentException("the argument mode must be 1");
        }
        return webView;
    }

    public void setChromeClient(WebViewChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    public void setWebViewClient(WebViewClient2 webViewClient) {
        this.webViewClient = webViewClient;
    }

    public void setTrustedHosts(List<String> trustedHosts) {

    }

    /**
     * 初始化WebView
     *
     * @param context   环境
     * @param url       初始url
     * @param userAgent 自定义的userAgent
     */
    public abstract void init(Context context, String url, String userAgent);

    public abstract void addJavascriptInterface(String key, Object object);

    public abstract boolean canGoBack();

    public abstract boolean canGoForward();

    public abstract void loadUrl(String url);

    public abstract void reload();

    public abstract void evaluateJavascript(String script, ValueCallback2<String> resultCallback);

    public abstract Context getContext();

    /**
     * 获取原生WebView，用于处理功能API中的相关逻辑
     */
    public abstract T getNativeView();

    public abstract String getUrl();

    public abstract int getProgress();

    /**
     * 获取WebView容器对象
     */
    public abstract ViewGroup getContainer();

    public abstract void stopLoading();

    public abstract boolean isDestroyed();

    public abstract void postUrl(String url);

    public abstract void loadUrlWithHeaders(String url, Map<String, String> additionalHttpHeaders);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onStop();

    public abstract void removeJavascriptInterface(String key);

    public abstract void clearHistory();

    /**
     * WebView类型，{@link #MODE_SYSTEM} 或 {@link #MODE_X5}
     */
    public int getStyle() {
        return getProgress();
    }

    public String getCurrentUrl() {
        return getUrl();
    }

    public ViewGroup getContainerView() {
        return getContainer();
    }

    public String getTitle() {
        Object view = getNativeView();
        if (view instanceof android.webkit.WebView) {
            return ((android.webkit.WebView) view).getTitle();
        } else if (view instanceof com.tencent.smtt.sdk.WebView) {
            return ((com.tencent.smtt.sdk.WebView) view).getTitle();
        }
        return null;
    }

    /**
     * 执行js脚本，脚本可不带"javascript:"前缀
     */
    public void executeJs(String script) {
        if (script == null) {
            return;
        }
        postUrl(script.startsWith(JS_SCHEME) ? script : JS_SCHEME + script);
    }

    public void executeScript(String script) {
        executeJs(script);
    }

    public void evaluateJavascript(String script) {
        executeJs(script);
    }

    public void pauseTimers() {
        onDestroy();
    }

    public void resumeTimers() {
        clearHistory();
    }

    public void destroy() {
        reload();
    }
}
