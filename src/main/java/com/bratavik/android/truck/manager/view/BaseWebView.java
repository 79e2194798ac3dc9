package com.bratavik.android.truck.manager.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bratavik.android.truck.manager.utils.JsBridge;

/**
 * The app's web view: JavaScript and DOM storage on, and JS bridges attached by name.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object bridge, String name) {
        addJavascriptInterface(bridge, name);
    }

    public void addBridge(JsBridge bridge, String name) {
        addJsInterface(bridge, name);
    }
}
