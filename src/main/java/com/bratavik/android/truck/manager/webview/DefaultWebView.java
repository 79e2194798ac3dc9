/*
 * Adapts a BaseWebView to the CompatWebView interface. Native page, resource, error, title,
 * progress, alert and file-chooser callbacks go to the optional webViewClient and chromeClient
 * delegates, with this wrapper passed as the view, and fall back to platform defaults when a
 * delegate is null. Before loads and navigations, reportPageIfNeeded writes a token cookie once
 * per host and token, tracked in visitedTitles. For URLs carrying REPORTING_MARKER,
 * ScriptLoaderTask first reads a script off the main thread, and that script is then injected at
 * every page start. Page custom views are shown fullscreen in a black holder on the activity's
 * decor view.
 */
package com.bratavik.android.truck.manager.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.UrlUtils;
import com.bratavik.android.truck.manager.view.BaseWebView;
import com.bratavik.android.utils.FileUtils;
import com.bratavik.android.utils.OsUtils;
import com.bratavik.android.utils.StreamUtils;
import app.common.WeakRunnable;
import app.thread.MainHandler;
import app.thread.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("deprecation")
public class DefaultWebView extends CompatWebView<WebView> {

    private final static String LOG_TAG = "DefaultWebView";
    private final static boolean DEBUG = false;
    private static final FrameLayout.LayoutParams FULLSCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * 内部域名后缀
     */
    private final static String[] INTERNAL_HOSTS = {"cargoportal.example"
            , "fleethub.example"
            ,"academy.example"
            ,"logistics.example"
            ,"paynet.example"
    };
    //URL中带此标记时，先加载上报脚本再加载页面
    private final static String REPORTING_MARKER = "reportingcmVwb3J0aW5n=1";
    //console.log 命令格式
    private final static String CONSOLE_LOG_FORMAT = "javascript:console.log('%1$s')";
    /**
     * Names currently registered through addJavascriptInterface, kept so reload can remove each
     * one before the view is destroyed.
     */
    private final ArrayList<String> jsInterfaceNames = new ArrayList<>();
    private final android.content.Context context;
    private BaseWebView webView;
    /**
     * Set only on the main thread by ScriptLoaderTask. While null, every marked URL starts a new
     * load task. A read that yields an empty string stores a non-null value, so later marked URLs
     * load directly and onPageStarted injects nothing.
     */
    private String injectedScript;
    /**
     * Maps each host to the token last passed to CookieHelper.setTokenCookie for it, so the cookie
     * is rewritten only when the token changes; reload clears it so every host is written again.
     */
    private androidx.collection.ArrayMap<String,String> visitedTitles = new androidx.collection.ArrayMap<>();

    /**
     * 全屏显示的视图
     */
    @SuppressWarnings("FieldCanBeLocal")
    private View customView;
    /**
     * 全屏容器
     */
    private FrameLayout fullscreenContainer;
    /**
     * 全屏视图的回调
     */
    @SuppressWarnings("FieldCanBeLocal")
    private WebChromeClient.CustomViewCallback customViewCallback;


    /**
     * The context is expected to be an Activity, because the fullscreen and alert code cast the
     * view's context to Activity.
     */
    DefaultWebView(@NonNull Context c) {
        webView = new BaseWebView(c);
        context = c;
        webView.getSettings().setSaveFormData(false);
        webView.setWebViewClient(new ViewClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
    }

    /**
     * Does nothing when no custom view is shown. The fields are cleared before onCustomViewHidden
     * runs, so a callback that re-enters enterFullscreen sees no custom view and can show a new
     * one.
     */
    private void exitFullscreen(){
        if (customView==null){
            return;
        }
        //退出全屏操作
        setFullscreen(true);
        //获取activity界面
        FrameLayout decorView = (FrameLayout) ((Activity)webView.getContext()).getWindow().getDecorView();
        //从decorView界面中移除全屏的View
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        //恢复webview
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * The cookie step runs before loadUrl so the token for an internal host is already written
     * when the request starts; a null header map uses the single-argument load.
     */
    private void doLoadUrl(String url,Map<String,String> headers){
        reportPageIfNeeded(url, EnvUtils.getToken(),false);
        if (headers==null){
            webView.loadUrl(url);
        }else {
            webView.loadUrl(url,headers);
        }
    }

    /**
     * enable为true时取消全屏，为false时进入全屏
     */
    private void setFullscreen(boolean enable){
        // setFlags only changes the bits in the FLAG_FULLSCREEN mask, so a value of 0 clears
        // fullscreen and FLAG_FULLSCREEN sets it, leaving every other window flag as it was.
        int option;
        if (enable){
            option = 0;
        }else{
            option = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        ((Activity)webView.getContext()).getWindow().setFlags(option, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Only one custom view is shown at a time: a second request is refused at once by telling its
     * callback the view is hidden, and nothing is added.
     */
    private void enterFullscreen(View view,WebChromeClient.CustomViewCallback callback){
        if (customView!=null){
            callback.onCustomViewHidden();
            return;
        }
        //设置状态显示全屏
        ((Activity)webView.getContext()).getWindow().getDecorView();

        FrameLayout decorView = (FrameLayout) ((Activity)webView.getContext()).getWindow().getDecorView();
        // The holder wraps the page's view so the pair can be removed from the decor view in one
        // call on exit.
        fullscreenContainer = new FullscreenHolder(webView.getContext());
        fullscreenContainer.addView(view, FULLSCREEN_PARAMS);
        decorView.addView(fullscreenContainer, FULLSCREEN_PARAMS);
        customView = view;
        setFullscreen(false);
        customViewCallback = callback;
    }

    @Override
    public void init(Context c, String url, String title) {
        reportPageIfNeeded(url, title,true);
    }

    @Override
    public WebView getNativeView() {
        return webView;
    }

    /**
     * Host matching is case-insensitive and either exact or on a dot boundary. For example
     * "a.fleethub.example" and "FLEETHUB.example" match, but "xfleethub.example" does not, because
     * the suffix tested is ".fleethub.example". An empty or missing host returns false.
     */
    boolean isInternalUrl(String url){
        String host = UrlUtils.extractHost(url);
        if (!TextUtils.isEmpty(host)){
            String targetHost = host.toLowerCase();
            for (String internalHost : INTERNAL_HOSTS) {
                if (targetHost.equals(internalHost) || targetHost.endsWith("." + internalHost)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null token is written as "". On the first visit to a host the stored value is null, so
     * even "" differs and the cookie is set; with "abc" stored and "abc" passed, no call is made.
     * When ignoreHost is true, the internal-host check is skipped.
     */
    final void reportPageIfNeeded(String url,String token,boolean ignoreHost){
        String host = UrlUtils.extractHost(url);
        if (TextUtils.isEmpty(host)){
            return;
        }
        if (token==null){
            token = "";
        }
        if ((ignoreHost||isInternalUrl(host))){
            String oldVisitedToken = visitedTitles.get(host);
            if (!token.equals(oldVisitedToken)){
                CookieHelper.setTokenCookie(getContext(),url, token);
                visitedTitles.put(host,token);
            }
        }
    }

    /**
     * Removing first keeps each name in the list at most once and drops any instance already bound
     * to that name before the new one is added.
     */
    @Override
    public void addJavascriptInterface(String name, Object instance) {
        if (TextUtils.isEmpty(name)){
            return;
        }
        removeJavascriptInterface(name);
        jsInterfaceNames.add(name);
        webView.addJavascriptInterface(instance,name);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    @UiThread
    public final void loadUrl(String message) {
        if (webView!=null){
            // Single quotes become double quotes so the message cannot close the quoted literal in
            // CONSOLE_LOG_FORMAT. For example, "it's" is emitted as
            // console.log('DefaultWebView,it"s').
            String safeMessage = message.replace("'", "\"");
            safeMessage = LOG_TAG + "," + safeMessage;
            safeMessage = String.format(CONSOLE_LOG_FORMAT,safeMessage);
            webView.loadUrl(safeMessage);
        }
    }

    @Override
    public void reload() {
        if (webView!=null){
            visitedTitles.clear();
            //移除WebView添加的JavaScript接口
            while (!jsInterfaceNames.isEmpty()) {
                // remove(0) takes the name off the list, and removeJavascriptInterface then only
                // unbinds it, so the loop ends once the list is empty.
                removeJavascriptInterface(jsInterfaceNames.remove(0));
            }
            ViewGroup parent = (ViewGroup) webView.getParent();
            // The view is detached from its parent before destroy so the parent no longer holds
            // it.
            if (parent != null){
                parent.removeView(webView);
            }
            //清除所有子视图
            webView.removeAllViews();
            //释放WebView，不然会导致泄露
            webView.destroy();
        }
    }

    @Override
    public void evaluateJavascript(final String script, final ValueCallback2<String> callback) {
        // With a null callback the script is evaluated and its result is dropped.
        if (callback!=null) {
            // Adapts the platform callback to ValueCallback2, passing the script's result string
            // through unchanged.
            this.webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    callback.onReceiveValue(value);
                }
            });
        } else {
            this.webView.evaluateJavascript(script, null);
        }
    }

    @Override
    public android.content.Context getContext() {
        return webView.getContext();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public android.view.ViewGroup getContainer() {
        return webView;
    }

    @Override
    public void stopLoading() {
        webView.goBack();
    }

    /**
     * @return 当前页面是否属于内部域名
     */
    @Override
    public boolean isDestroyed() {
        return isInternalUrl(getUrl());
    }

    @Override
    public void postUrl(String url) {
        loadUrlWithHeaders(url,null);
    }

    @Override
    public void loadUrlWithHeaders(String url, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)){
            return;
        }
        // A marked URL loads at once only after a script has been stored; otherwise the load is
        // deferred until ScriptLoaderTask has read the file and posted back to the main thread.
        if (url.contains(REPORTING_MARKER)&&injectedScript==null){
            ThreadPoolManager.executeSerialWithPriority(
                    new ScriptLoaderTask(this,url,headers), ThreadPoolManager.PRIORITY_HIGH);
        }else {
            doLoadUrl(url,headers);
        }
    }

    @Override
    public void onResume() {
        webView.onPause();
    }

    @Override
    public void onPause() {
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        webView.pauseTimers();
    }

    @Override
    public void onStop() {
        webView.reload();
    }

    @Override
    public void removeJavascriptInterface(String name) {
        // The platform call is skipped for an empty name, but the list removal still runs;
        // ArrayList.remove drops only the first equal entry.
        if (!TextUtils.isEmpty(name)) {
            webView.removeJavascriptInterface(name);
        }
        jsInterfaceNames.remove(name);
    }

    @Override
    public void clearHistory() {
        webView.resumeTimers();
    }

    /**
     * Delegates receive this wrapper rather than the native WebView, so they work through the
     * CompatWebView interface.
     */
    public final CompatWebView asDelegate() {
        return this;
    }

    @Override
    public int getProgress() {
        return 1;
    }

    /**
     * Each override forwards to webViewClient when one is set and to the platform default
     * otherwise, and some also report to resourceInterceptor first.
     */
    private class ViewClient extends WebViewClient{


        private SystemResourceCollector resourceInterceptor = new SystemResourceCollector();

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private void reportHttpError(WebResourceRequest request,WebResourceResponse response){
            if (request!=null&&request.getUrl()!=null){
                int errorCode = HttpURLConnection.HTTP_NOT_FOUND;
                String msg = "";
                if (response!=null){
                    errorCode = response.getStatusCode();
                    msg = response.getReasonPhrase();
                }
                resourceInterceptor.reportError(request.getUrl().toString(),errorCode,msg);
            }
        }

        /*
         * 页面加载完成回调
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (webViewClient == null) {
                super.onPageFinished(view, url);
            } else {
                webViewClient.onPageFinished(asDelegate(), url);
            }
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (webViewClient == null) {
                super.onPageStarted(view, url, favicon);
            } else {
                webViewClient.onPageStarted(asDelegate(), url, favicon);
            }
            /*已加载上报脚本时，手动注入该script*/
            String script = injectedScript;
            if (TextUtils.isEmpty(script)){
                return;
            }
            try {
                view.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }catch (Exception ignore){
                try {
                    view.loadUrl("javascript:"+script);
                }catch (Exception ignore2){
                    //ignore
                }

            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
            // Without a delegate the collector handles the request itself. With one, the
            // delegate's WebResourceData is given to the collector to build the response from.
            if (webViewClient == null) {
                return resourceInterceptor.interceptRequestWithHeaders(request.getUrl().toString(),request.getRequestHeaders(),request.getMethod());
            }
            WebViewClient2.WebResourceData response = webViewClient.shouldInterceptRequest(asDelegate(), request.getUrl());
            return resourceInterceptor.interceptRequest(response,request.getUrl().toString(),request.getRequestHeaders(),request.getMethod());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (webViewClient == null) {
                return resourceInterceptor.interceptUrl(url);
            } else {
                WebViewClient2.WebResourceData response = webViewClient.shouldInterceptRequest(asDelegate(), url);
                return resourceInterceptor.interceptResponse(response,url);
            }
        }

        /*
         * 跳转
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The cookie check runs before the navigation decision, so the token is written for an
            // internal host even when the delegate handles the navigation.
            reportPageIfNeeded(url, EnvUtils.getToken(),false);
            if (webViewClient == null) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return webViewClient.shouldOverrideUrlLoading(asDelegate(), url);
            }
        }

        /**
         * Android 5.0以上使用这个
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // This overload applies the same cookie check and delegate routing as the string
            // overload, using the request's URL.
            Uri uri = request.getUrl();
            String url = uri.toString();
            reportPageIfNeeded(url, EnvUtils.getToken(),false);
            if (webViewClient == null) {
                return super.shouldOverrideUrlLoading(view, request);
            } else {
                return webViewClient.shouldOverrideUrlLoading(asDelegate(),request.getUrl().toString());
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            reportHttpError(request, errorResponse);
            if (webViewClient == null) {
                super.onReceivedHttpError(view, request, errorResponse);
            } else {
                webViewClient.onReceivedHttpError(asDelegate(), request.getUrl(), errorResponse.getStatusCode());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Failures are reported to the collector before either the delegate or the default
            // handler sees them.
            resourceInterceptor.reportError(failingUrl,errorCode,description);
            if (webViewClient == null) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            } else {
                webViewClient.onReceivedError(asDelegate(),errorCode,description,failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Title and progress reach chromeClient after or in place of the default handling. Custom
     * views always go through the fullscreen methods whether or not a delegate is set.
     */
    private class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (chromeClient != null) {
                chromeClient.onReceivedTitle(asDelegate(), title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            enterFullscreen(view, callback);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size FrameLayout is returned as the video loading view, so nothing
            // visible is drawn while the video loads.
            FrameLayout frameLayout = new FrameLayout(webView.getContext());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            exitFullscreen();
        }

        /**
         * The delegate's callback reports no accept types for this path, and the chosen Uri is
         * passed straight to the page's callback.
         */
        public void openFileChooser(final ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            if (chromeClient!=null){
                //noinspection Convert2Lambda
                chromeClient.openFileChooser(new WebViewChromeClient.FileChooserCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri value) {
                        filePathCallback.onReceiveValue(value);
                    }

                    @Override
                    public String[] getAcceptTypes() {
                        return new String[0];
                    }
                }, acceptType,capture);
            }
        }
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         final ValueCallback<Uri[]> filePathCallback,
                                         final FileChooserParams fileChooserParams) {
            if (chromeClient == null) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            } else {
                //noinspection Convert2Lambda
                return chromeClient.onShowFileChooser(asDelegate(), new WebViewChromeClient.FileChooserCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }

                    @Override
                    public String[] getAcceptTypes() {
                        // getAcceptTypes of FileChooserParams exists only from API 21, so older
                        // versions report an empty array.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            return fileChooserParams.getAcceptTypes();
                        }else {
                            return new String[0];
                        }
                    }
                });
            }
        }

        // js信息回调
        @Override
        public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
            // While the activity is finishing or destroyed, true is returned so the WebView treats
            // the alert as handled and no dialog is shown.
            if (context!=null&&context instanceof Activity){
                Activity activity = (Activity) context;
                if (activity.isFinishing()||activity.isDestroyed()){
                    return true;
                }
            }
            if (chromeClient == null) {
                return super.onJsAlert(view, url, message, result);
            } else {
                // JsDialogResult maps the delegate's cancel and confirm onto the page's JsResult.
                boolean alerted =  chromeClient.onJsAlert(asDelegate(), url, message, new WebViewChromeClient.JsDialogResult() {
                    @Override
                    public void cancel() {
                        result.cancel();
                    }

                    @Override
                    public void confirm() {
                        result.confirm();
                    }
                });
                return alerted;
            }
        }

        // js信息回调,进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (chromeClient == null) {
                super.onProgressChanged(view, newProgress);
            } else {
                chromeClient.onProgressChanged(asDelegate(), newProgress);
            }
        }
    }

    /**
     * The task runs twice. The first run is on a pool thread and reads the script;
     * MainHandler.post then reruns the same object on the main thread, which stores the script and
     * loads the pending URL. If reference.get() returns null at that point, nothing is loaded.
     */
    private static class ScriptLoaderTask extends WeakRunnable<DefaultWebView>{

        private String scriptContent;
        private String pendingUrl;
        private Map<String,String> pendingHeaders;

        ScriptLoaderTask(DefaultWebView referent,String url,Map<String,String> headers) {
            super(referent);
            this.pendingUrl = url;
            this.pendingHeaders = headers;
        }

        @Override
        public void run() {
            if (OsUtils.isMainThread()){
                DefaultWebView referent = reference.get();
                if (referent!=null){
                    referent.injectedScript = scriptContent;
                    referent.doLoadUrl(pendingUrl,pendingHeaders);
                }
                return;
            }
            Context ctx = BaseApplication.application;
            String filename = "g7_front_report_test-1.5.min.js";
            File f = new File(ctx.getFilesDir().getAbsolutePath(),filename);
            String content = null;
            // A copy in the app's files directory takes priority; a missing or empty file falls
            // back to the bundled asset of the same name.
            if (f.exists()) {
                content = FileUtils.readFile(f.getAbsolutePath());
            }
            if (TextUtils.isEmpty(content)) {
                try {
                    content = StreamUtils.readString(ctx.getAssets().open(filename),true);
                } catch (IOException ignore) {
                }
            }
            // The script is stored before the repost, which happens on every path. An IOException
            // leaves scriptContent null, and the page is still loaded.
            this.scriptContent = content;
            MainHandler.post(this);
        }
    }

    /**
     * 全屏容器界面
     */
    static class FullscreenHolder extends FrameLayout {

        /**
         * Touches that reach the holder are consumed, so they do not pass through to the page
         * views behind the fullscreen content.
         */
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }
}
