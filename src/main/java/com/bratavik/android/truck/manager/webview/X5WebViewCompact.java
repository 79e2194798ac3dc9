/*
 * Hosts a X5BaseWebView behind the CompatWebView API, installing a WebClient and ChromeClient that
 * forward each callback to the outer webViewClient or chromeClient when set and otherwise fall
 * back to default handling. Before loads and navigations it writes a token cookie for allow-listed
 * hosts, caching the last token per host so an unchanged token is not rewritten. URLs carrying a
 * report marker first trigger a background read of a report script, which is then run at every
 * page start. It also shows and hides fullscreen custom views on the Activity's decor view.
 */
package com.bratavik.android.truck.manager.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.UrlUtils;
import com.bratavik.android.truck.manager.view.X5BaseWebView;
import com.bratavik.android.truck.manager.webview.cookie.CookieHelper;
import com.bratavik.android.truck.manager.webview.cookie.ResponseFactory;
import com.bratavik.android.utils.FileUtils;
import com.bratavik.android.utils.OsUtils;
import com.bratavik.android.utils.StreamUtils;
import app.common.WeakRunnable;
import app.thread.MainHandler;
import app.thread.ThreadPoolManager;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

/**
 * Desc:x5版本的WebView兼容实现。
 */

@SuppressWarnings("rawtypes")
public class X5WebViewCompact extends CompatWebView<WebView> {

    private static final String TAG = "X5WebViewCompact";
    private static final boolean DEBUG = false;
    private static final String REPORT_MARKER = "reportingcmVwb3J0aW5n=1";
    /**
     * Shared match-parent params, used both for the custom view inside its holder and for the
     * holder inside the decor view.
     */
    private static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS =  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * The message lands inside a single-quoted JavaScript string, which is why loadUrl(String)
     * swaps single quotes for double quotes.
     */
    private static final String CONSOLE_SCRIPT_FORMAT = "javascript:console.log('%1$s')";
    /**
     * Matched by isTrustedUrl against the lowercased host, either exactly or as a parent domain.
     */
    private static final String[] TRUSTED_DOMAINS = new String[] {"huoyunren.com", "g7.com.cn", "g7xiaoxue.com", "chinawayltd.com","g7pay.net"};
    private X5BaseWebView webView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private Context context;
    private FrameLayout customViewContainer;
    private View customView;
    /**
     * Host to the last token written as its cookie; lets syncCookieForUrl skip unchanged tokens,
     * and reload clears it so cookies are written again.
     */
    private androidx.collection.ArrayMap<String, String> loadedUrls = new androidx.collection.ArrayMap<>();

    /**
     * Names registered through addJavascriptInterface, kept so reload can unregister each of them.
     */
    private ArrayList<String> jsInterfaceNames = new ArrayList<>();
    /**
     * Report script run by onPageStarted, assigned only on the main thread by ReportScriptLoader;
     * while null, marker URLs go through the loader first, and a failed read sets it to null again
     * so the next marker URL retries.
     */
    private String pendingScript;

    /**
     * One instance runs twice: first on the serial background pool, where it reads the script,
     * then posted to the main thread, where it stores the script and loads the URL. The weak
     * reference drops the load if the wrapper was collected meanwhile.
     */
    private static class ReportScriptLoader extends WeakRunnable<X5WebViewCompact> {

        private String url;
        private Map<String, String> headers;
        /**
         * Carries the script from the background run to the main-thread run.
         */
        private String pendingScript;

        ReportScriptLoader(X5WebViewCompact reference, String url, Map<String, String> headers) {
            super(reference);
            this.url = url;
            this.headers = headers;
        }

        @Override
        public void run() {
            if (OsUtils.isMainThread()) {
                X5WebViewCompact webView = this.reference.get();
                if (webView != null) {
                    webView.pendingScript = this.pendingScript;
                    webView.loadUrlInternal(this.url, this.headers);
                }
            } else {
                //已经是子线程了，尝试读取文件
                String fileName = "g7_front_report_test-1.5.min.js";
                Context context = BaseApplication.application;
                // A copy in the app's files directory takes precedence over the bundled asset of
                // the same name.
                File scriptFile = new File(context.getFilesDir().getAbsolutePath(), fileName);
                String script = null;
                if (scriptFile.exists()) {
                    script = FileUtils.readFile(scriptFile.getAbsolutePath());
                }

                // An absent or empty file falls back to the asset; an unreadable asset leaves the
                // script null.
                if (TextUtils.isEmpty(script)) {
                    try {
                        InputStream stream = context.getAssets().open(fileName);
                        script = StreamUtils.readString(stream, true);
                    } catch (IOException ignored) {
                    }
                }

                // May be null; the main-thread run still loads the URL.
                this.pendingScript = script;
                //切回主线程加载页面
                MainHandler.post(this);
            }
        }
    }


    /**
     * Form-data saving is turned off and both forwarding clients are installed before any load, so
     * the first page already reports and forwards its callbacks.
     */
    X5WebViewCompact(@NonNull Context context) {
        this.webView = new X5BaseWebView(context);
        this.context = context;
        this.webView.getSettings().setSaveFormData(false);
        this.webView.setWebViewClient(new WebClient());
        this.webView.setWebChromeClient(new ChromeClient());
        this.webView.setFocusable(true);
        this.webView.setFocusableInTouchMode(true);
    }

    /**
     * Adapts ValueCallback2 to the WebView's callback type; a null callback passes through as
     * null, so no result is delivered.
     */
    @Override
    public void evaluateJavascript(String script, final ValueCallback2<String> callback) {
        if (callback != null) {
            this.webView.evaluateJavascript(script, new com.tencent.smtt.sdk.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    callback.onReceiveValue(value);
                }
            });
        } else {
            this.webView.evaluateJavascript(script, null);
        }
    }

    /**
     * Writes the token cookie for the first URL even when its host is not allow-listed, recording
     * it in loadedUrls.
     */
    @Override
    public void init(Context context, String loadUrl, String token) {
        this.syncCookieForUrl(loadUrl, token, true);
    }

    @Override
    public WebView getNativeView() {
        return this.webView;
    }

    /**
     * Returns false when no host can be extracted. Example: with an allowed domain "sample.org",
     * host "API.Sample.org" lowercases to "api.sample.org" and matches the ".sample.org" suffix,
     * while "badsample.org" matches neither test because the suffix requires the dot.
     */
    boolean isTrustedUrl(String url) {
        String host = UrlUtils.extractHost(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        } else {
            host = host.toLowerCase();
            boolean isTrusted = false;
            String[] domains = TRUSTED_DOMAINS;
            String trustedDomain = null;
            int count = domains.length;

            for (int index = 0; index < count; ++index) {
                trustedDomain = domains[index];
                isTrusted = host.equals(trustedDomain) || host.endsWith("." + trustedDomain);
                if (isTrusted) {
                    break;
                }
            }
            return isTrusted;
        }
    }

    /**
     * Null tokens become empty, so a token cleared to null still differs from a cached "abc" and
     * overwrites it. Example: the first load of host h with "abc" misses the cache and writes; a
     * second load with "abc" writes nothing; a changed token writes again.
     */
    final void syncCookieForUrl(String url, String token, boolean ignoreTrust) {
        String host = UrlUtils.extractHost(url);
        if (TextUtils.isEmpty(host)) {
            return;
        }
        if (token == null) {
            token = "";
        }

        // ignoreTrust bypasses the allow-list; in this class only init passes true.
        if (ignoreTrust || isTrustedUrl(host)) {
            String storedToken = this.loadedUrls.get(host);
            if (!token.equals(storedToken)) {
                CookieHelper.setTokenCookie(this.getContext(), url, token);
                this.loadedUrls.put(host, token);
            }
        }
    }

    /**
     * Empty names are ignored. Removing first replaces any earlier object under the same name and
     * keeps the name list free of duplicates.
     */
    @Override
    public void addJavascriptInterface(String name, Object object) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        this.removeJavascriptInterface(name);
        this.jsInterfaceNames.add(name);
        this.webView.registerJsInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        boolean canGoBack = this.webView.canGoBack();
        return canGoBack;
    }

    @Override
    public boolean canGoForward() {
        boolean canGoForward = this.webView.canGoForward();
        return canGoForward;
    }

    /**
     * Writes the message to the page's JavaScript console, prefixed with TAG and a comma, rather
     * than navigating; single quotes become double quotes so the text cannot close the script's
     * string literal.
     */
    @Override
    @UiThread
    public final void loadUrl(String message) {
        if (this.webView != null) {
            message = TAG + "," + message.replace('\'', '"');
            this.webView.loadUrl(String.format(CONSOLE_SCRIPT_FORMAT, message));
        }
    }

    /**
     * Forgets cached cookie tokens, unregisters every interface name, detaches the view from its
     * parent, then destroys it.
     */
    @Override
    public void reload() {
        if (this.webView != null) {
            this.loadedUrls.clear();

            while (this.jsInterfaceNames.isEmpty()

                    == false) {
                // remove(0) shrinks the list each pass; the second removal of the same name inside
                // removeJavascriptInterface finds nothing, since names are unique.
                this.removeJavascriptInterface(this.jsInterfaceNames.remove(0));
            }

            ViewGroup parent = (ViewGroup) this.webView.getParent();
            if (parent != null) {
                parent.removeView(this.webView);
            }

            this.webView.removeAllViews();
            this.webView.destroy();
        }

    }

    @Override
    public Context getContext() {
        return this.webView.getContext();
    }

    @Override
    public String getUrl() {
        return this.webView.getUrl();
    }

    @Override
    public ViewGroup getContainer() {
        return this.webView;
    }

    @Override
    public void stopLoading() {
        this.webView.goBack();
    }

    @Override
    public int getProgress() {
        int retVal = 2;
        return retVal;
    }

    @Override
    public boolean isDestroyed() {
        String url = this.getUrl();
        return this.isTrustedUrl(url);
    }

    @Override
    public void postUrl(String url) {
        this.loadUrlWithHeaders(url, null);
    }

    /**
     * Empty URLs are ignored. A URL containing REPORT_MARKER, while no script is held, loads only
     * after the script read on the high-priority serial pool; every other URL loads at once.
     */
    @Override
    public void loadUrlWithHeaders(String url, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.contains(REPORT_MARKER) && this.pendingScript == null) {
            ReportScriptLoader loader = new ReportScriptLoader(this, url, headers);
            ThreadPoolManager.executeSerialWithPriority(loader, ThreadPoolManager.PRIORITY_HIGH);
        } else {
            this.loadUrlInternal(url, headers);
        }
    }

    @Override
    public void onResume() {
        this.webView.onPause();
    }

    @Override
    public void onPause() {
        this.webView.onResume();
    }

    @Override
    public void onDestroy() {
        this.webView.pauseTimers();
    }

    @Override
    public void onStop() {
        this.webView.reload();
    }

    @Override
    public void clearHistory() {
        this.webView.resumeTimers();
    }

    /**
     * Only a non-empty name is passed to the view, but the name list is updated in every case.
     */
    @Override
    public void removeJavascriptInterface(String name) {
        if (!TextUtils.isEmpty(name)) {
            this.webView.removeJavascriptInterface(name);
        }

        this.jsInterfaceNames.remove(name);
    }

    /**
     * No-op when nothing is shown; requires the view's context to be an Activity.
     * setFullscreen(true) clears the window's fullscreen flag, the holder leaves the decor view,
     * state is reset, and the callback learns the custom view is gone.
     */
    private void hideCustomView() {
        if (this.customView == null) {
            return;
        }

        this.setFullscreen(true);
        FrameLayout decor = (FrameLayout) ((Activity) this.webView.getContext()).getWindow().getDecorView();
        decor.removeView(this.customViewContainer);
        this.customViewContainer = null;
        this.customView = null;
        this.customViewCallback.onCustomViewHidden();
        this.webView.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the token cookie for allow-listed hosts before the request is issued, so the
     * request already carries the current token.
     */
    private void loadUrlInternal(String url, Map<String, String> headers) {
        this.syncCookieForUrl(url, EnvUtils.getToken(), false);
        if (headers == null) {
            this.webView.loadUrl(url);
        } else {
            this.webView.loadUrl(url, headers);
        }

    }

    /**
     * Only FLAG_FULLSCREEN is in the mask: true passes 0 and clears it, false sets it.
     */
    private void setFullscreen(boolean isFullscreen) {
        int flags = isFullscreen ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) this.webView.getContext()).getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A show request while one view is displayed is refused by calling its callback at once.
     * Otherwise the view goes into a black, touch-absorbing holder laid over the decor view, the
     * fullscreen flag is set, and the callback is kept for hideCustomView.
     */
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (this.customView != null) {
            callback.onCustomViewHidden();
        } else {
            View decorView = ((Activity) this.webView.getContext()).getWindow().getDecorView();
            FrameLayout decor = (FrameLayout) ((Activity) this.webView.getContext()).getWindow().getDecorView();
            this.customViewContainer = new X5WebViewCompact.FullscreenHolder(this.webView.getContext());
            this.customViewContainer.addView(view, FULL_SCREEN_PARAMS);
            decor.addView(this.customViewContainer, FULL_SCREEN_PARAMS);
            this.customView = view;
            this.setFullscreen(false);
            this.customViewCallback = callback;
        }

    }

    /**
     * Handed to the outer clients so they receive this wrapper rather than the underlying WebView.
     */
    public final CompatWebView asHost() {
        return this;
    }

    /**
     * Forwards chrome events to the outer chromeClient when set, adapting the WebView's types;
     * otherwise uses default handling.
     */
    private class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        /**
         * An empty full-size frame is shown while video loads.
         */
        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout loadingView = new FrameLayout(X5WebViewCompact.this.webView.getContext());
            loadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return loadingView;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage msg) {
            return super.onConsoleMessage(msg);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            X5WebViewCompact.this.hideCustomView();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // While the host Activity is finishing or destroyed, the alert is reported as handled
            // without showing anything.
            if (X5WebViewCompact.this.context != null && X5WebViewCompact.this.context instanceof Activity) {
                Activity hostActivity = (Activity) X5WebViewCompact.this.context;
                if (hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                    return true;
                }
            }

            boolean retVal = false;
            if (X5WebViewCompact.this.chromeClient == null) {
                retVal = super.onJsAlert(view, url, message, result);
            } else {
                // The JsResult is wrapped so the outer client can confirm or cancel without the
                // WebView's type.
                retVal = X5WebViewCompact.this.chromeClient.onJsAlert(X5WebViewCompact.this.asHost(), url, message, new WebViewChromeClient.JsDialogResult() {
                    @Override
                    public void cancel() {
                        result.cancel();
                    }

                    @Override
                    public void confirm() {
                        result.confirm();
                    }
                });
            }

            return retVal;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (X5WebViewCompact.this.chromeClient == null) {
                super.onProgressChanged(view, newProgress);
            } else {
                X5WebViewCompact.this.chromeClient.onProgressChanged(X5WebViewCompact.this.asHost(), newProgress);
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Default handling always runs before the title is forwarded.
            super.onReceivedTitle(view, title);
            if (X5WebViewCompact.this.chromeClient != null) {
                X5WebViewCompact.this.chromeClient.onReceivedTitle(X5WebViewCompact.this.asHost(), title);
            }

        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            X5WebViewCompact.this.showCustomView(view, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
            boolean retVal = false;
            if (X5WebViewCompact.this.chromeClient == null) {
                retVal = super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            } else {
                retVal = X5WebViewCompact.this.chromeClient.onShowFileChooser(X5WebViewCompact.this.asHost(), new WebViewChromeClient.FileChooserCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] uris) {
                        filePathCallback.onReceiveValue(uris);
                    }

                    @Override
                    public String[] getAcceptTypes() {
                        // Accept types are read only on Lollipop and later; older devices get an
                        // empty array.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            String[] types = fileChooserParams.getAcceptTypes();
                            return types;
                        } else {
                            return new String[0];
                        }
                    }
                });
            }

            return retVal;
        }

        @Override
        public void openFileChooser(final com.tencent.smtt.sdk.ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            // Older single-file chooser: nothing happens without an outer chromeClient, and the
            // accept type reaches the client as a separate argument, so getAcceptTypes is empty.
            if (X5WebViewCompact.this.chromeClient != null) {
                X5WebViewCompact.this.chromeClient.openFileChooser(new WebViewChromeClient.FileChooserCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri uri) {
                        filePathCallback.onReceiveValue(uri);
                    }

                    @Override
                    public String[] getAcceptTypes() {
                        return new String[0];
                    }
                }, acceptType, capture);
            }

        }
    }

    /**
     * Forwards page events to the outer webViewClient when set and reports errors and intercepted
     * requests through resourceCollector.
     */
    private class WebClient extends WebViewClient {
        private ResponseFactory resourceCollector = null;

        private WebClient() {
            this.resourceCollector = new ResponseFactory();
        }

        @RequiresApi(
                api = Build.VERSION_CODES.LOLLIPOP
        )
        private void reportHttpError(WebResourceRequest request, WebResourceResponse response) {
            if (request != null && request.getUrl() != null) {
                // Without a response the error is reported as 404 with an empty message; otherwise
                // the response's status and reason are used, so a 500 reports 500.
                int errorCode = HttpURLConnection.HTTP_NOT_FOUND;
                String message = "";
                if (response != null) {
                    errorCode = response.getStatusCode();
                    message = response.getReasonPhrase();
                }

                this.resourceCollector.reportError(request.getUrl().toString(), errorCode, message);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (X5WebViewCompact.this.webViewClient == null) {
                super.onPageFinished(view, url);
            } else {
                X5WebViewCompact.this.webViewClient.onPageFinished(X5WebViewCompact.this.asHost(), url);
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (X5WebViewCompact.this.webViewClient == null) {
                super.onPageStarted(view, url, favicon);
            } else {
                X5WebViewCompact.this.webViewClient.onPageStarted(X5WebViewCompact.this.asHost(), url, favicon);
            }

            // Once loaded, the report script runs at the start of every page; if
            // evaluateJavascript throws it is retried as a javascript: URL, and a second failure
            // is ignored.
            String script = X5WebViewCompact.this.pendingScript;
            if (TextUtils.isEmpty(script) == false) {
                try {
                    view.evaluateJavascript(script, new com.tencent.smtt.sdk.ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } catch (Exception evaluateError) {
                    try {
                        view.loadUrl("javascript:" + script);
                    } catch (Exception loadError) {
                    }
                }
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error is reported before any client sees it.
            this.resourceCollector.reportError(failingUrl, errorCode, description);
            if (X5WebViewCompact.this.webViewClient == null) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            } else {
                X5WebViewCompact.this.webViewClient.onReceivedError(X5WebViewCompact.this.asHost(), errorCode, description, failingUrl);
            }

        }

        @Override
        @RequiresApi(
                api = Build.VERSION_CODES.LOLLIPOP
        )
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            this.reportHttpError(request, response);
            if (X5WebViewCompact.this.webViewClient == null) {
                super.onReceivedHttpError(view, request, response);
            } else {
                X5WebViewCompact.this.webViewClient.onReceivedHttpError(X5WebViewCompact.this.asHost(), request.getUrl(), response.getStatusCode());
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
            super.onReceivedSslError(view, handler, sslError);
        }

        @Override
        @RequiresApi(
                api = Build.VERSION_CODES.LOLLIPOP
        )
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Google自动填充服务的请求直接返回空响应
            if (url.contains("content-autofill.googleapis.com")) {
                return new WebResourceResponse("text/plain", "utf-8", (InputStream) null);
            } else {
                WebResourceResponse retVal = null;
                // Without an outer client the collector receives only the URL, headers and method;
                // with one, the client's WebResourceData is passed along too, and the collector's
                // result is returned.
                if (X5WebViewCompact.this.webViewClient == null) {
                    retVal = this.resourceCollector.interceptRequestWithHeaders(request.getUrl().toString(), request.getRequestHeaders(), request.getMethod());
                } else {
                    WebViewClient2.WebResourceData retData = X5WebViewCompact.this.webViewClient.shouldInterceptRequest(X5WebViewCompact.this.asHost(), request.getUrl());
                    retVal = this.resourceCollector.interceptRequest(retData, request.getUrl().toString(), request.getRequestHeaders(), request.getMethod());
                }

                return retVal;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Refreshes the token cookie for allow-listed hosts before the decision, so a
            // navigation that proceeds carries the current token.
            X5WebViewCompact.this.syncCookieForUrl(url, EnvUtils.getToken(), false);
            if (X5WebViewCompact.this.webViewClient == null) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return X5WebViewCompact.this.webViewClient.shouldOverrideUrlLoading(X5WebViewCompact.this.asHost(), url);
            }
        }

        @Override
        @RequiresApi(
                api = Build.VERSION_CODES.LOLLIPOP
        )
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            X5WebViewCompact.this.syncCookieForUrl(request.getUrl().toString(), EnvUtils.getToken(), false);
            if (X5WebViewCompact.this.webViewClient == null) {
                return super.shouldOverrideUrlLoading(view, request);
            } else {
                // The outer client receives only the URL string, not the request.
                return X5WebViewCompact.this.webViewClient.shouldOverrideUrlLoading(X5WebViewCompact.this.asHost(), request.getUrl().toString());
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse retVal = null;
            // Variant without headers, branching the same way as the request-based one.
            if (X5WebViewCompact.this.webViewClient == null) {
                retVal = this.resourceCollector.interceptUrl(url);
            } else {
                WebViewClient2.WebResourceData retData = X5WebViewCompact.this.webViewClient.shouldInterceptRequest(X5WebViewCompact.this.asHost(), url);
                retVal = this.resourceCollector.interceptResponse(retData, url);
            }

            return retVal;
        }
    }

    /**
     * Black full-screen holder for custom views.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context context) {
            super(context);
            this.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        /**
         * Consumes every touch that reaches it, so none pass to views beneath the holder.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }
}
