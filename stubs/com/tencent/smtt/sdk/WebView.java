// Stand-in for the Tencent X5 web view (com.tencent.smtt.sdk.WebView): the X5 kernel is downloaded and native,
// so, like X5 when its kernel is missing, this FrameLayout hosts a system android.webkit.WebView and forwards
// to it; the X5 clients are adapted to the system ones so pages really load.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class WebView extends FrameLayout {

    private final android.webkit.WebView systemView;
    private WebSettings settings;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        systemView = new android.webkit.WebView(context);
        addView(systemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setWebViewClient(new WebViewClient());
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        this(context, attrs, defStyleAttr);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> javaScriptInterfaces,
            boolean privateBrowsing) {
        this(context, attrs, defStyleAttr);
        if (javaScriptInterfaces != null) {
            for (Map.Entry<String, Object> entry : javaScriptInterfaces.entrySet()) {
                addJavascriptInterface(entry.getValue(), entry.getKey());
            }
        }
    }

    /** The X5 kernel extension; null because no X5 kernel is loaded (the system kernel is used). */
    public Object getX5WebViewExtension() {
        return null;
    }

    /** The system web view that does the work. */
    public android.webkit.WebView getView() {
        return systemView;
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(systemView.getSettings());
        }
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
        systemView.setWebViewClient(new WebViewClient.SystemAdapter(this, client));
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
        systemView.setWebChromeClient(client == null ? null : new WebChromeClient.SystemAdapter(this, client));
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void addJavascriptInterface(Object object, String name) {
        systemView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        systemView.removeJavascriptInterface(name);
    }

    public void loadUrl(String url) {
        systemView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        systemView.loadUrl(url, additionalHttpHeaders);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        systemView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        systemView.evaluateJavascript(script, resultCallback);
    }

    public String getUrl() {
        return systemView.getUrl();
    }

    public String getTitle() {
        return systemView.getTitle();
    }

    public boolean canGoBack() {
        return systemView.canGoBack();
    }

    public boolean canGoForward() {
        return systemView.canGoForward();
    }

    public void goBack() {
        systemView.goBack();
    }

    public void reload() {
        systemView.reload();
    }

    public void stopLoading() {
        systemView.stopLoading();
    }

    public void onPause() {
        systemView.onPause();
    }

    public void onResume() {
        systemView.onResume();
    }

    public void pauseTimers() {
        systemView.pauseTimers();
    }

    public void resumeTimers() {
        systemView.resumeTimers();
    }

    public void destroy() {
        systemView.destroy();
    }
}
