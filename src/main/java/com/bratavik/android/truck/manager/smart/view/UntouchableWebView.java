/*
 * Wraps a CompatWebView in a full-size FrameLayout, rewrites requested URLs through
 * LocalStorageHelper and exposes a NativeJsHandler to page scripts under the name "native". All
 * setup runs in the constructor; loadUrl, onPause and onResume forward to the web view.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.storage.LocalStorageHelper;
import com.bratavik.android.truck.manager.storage.ResourceInterceptor;
import com.bratavik.android.truck.manager.web.jsbridge.NativeJsHandler;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import com.bratavik.android.truck.manager.webview.WebViewClient2;

public class UntouchableWebView extends FrameLayout {

    private NativeJsHandler bridge;
    private Context context;
    private CompatWebView webView;

    public UntouchableWebView(Context context) {
        this(context, null);
    }

    public UntouchableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupWebView();
    }

    private void setupWebView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = CompatWebView.create(context, 1);
        addView(webView.getContainer(), params);
        webView.setWebViewClient(getWebViewHooker());

        // Both casts require the context to be a FragmentActivity; any other Context throws
        // ClassCastException during construction.
        Activity activity = (Activity) context;
        FragmentActivity fragmentActivity = (FragmentActivity) context;
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        bridge = new NativeJsHandler(activity, fragmentManager, webView);
        // Removing first leaves a single "native" binding, the one backed by this bridge.
        webView.removeJavascriptInterface("native");
        webView.addJavascriptInterface("native", bridge);
    }

    public void loadUrl(String url) {
        webView.postUrl(url);
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
        // History is cleared after every resume, so back navigation cannot return to pages loaded
        // before the pause.
        webView.clearHistory();
    }

    public ViewGroup getWebContent() {
        return webView.getContainer();
    }

    public WebViewClient2 getWebViewHooker() {
        // Each call builds a new interceptor whose mapUrl passes every URL through
        // LocalStorageHelper.rewriteUrl.
        return new ResourceInterceptor(context) {

            @Override
            protected String mapUrl(String url) {
                return LocalStorageHelper.rewriteUrl(url);
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means this layout never consumes a touch that reaches its own handler,
        // so the event goes on to the parent.
        return false;
    }
}
