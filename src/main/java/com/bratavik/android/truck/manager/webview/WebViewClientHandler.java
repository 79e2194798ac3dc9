package com.bratavik.android.truck.manager.webview;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 链式的WebViewClient：本身未处理的回调交给下一个处理器
 */
public class WebViewClientHandler extends WebViewClient2 {

    protected WebViewClient2 nextHandler;

    public WebViewClientHandler setNextHandler(WebViewClient2 nextHandler) {
        this.nextHandler = nextHandler;
        return this;
    }

    @Override
    public boolean shouldOverrideUrlLoading(CompatWebView webView, String url) {
        return nextHandler != null && nextHandler.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onPageStarted(CompatWebView webView, String url, Bitmap favicon) {
        if (nextHandler != null) {
            nextHandler.onPageStarted(webView, url, favicon);
        }
    }

    @Override
    public void onPageFinished(CompatWebView webView, String url) {
        if (nextHandler != null) {
            nextHandler.onPageFinished(webView, url);
        }
    }

    @Override
    public void onReceivedError(CompatWebView webView, int errorCode, String description, String failingUrl) {
        if (nextHandler != null) {
            nextHandler.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(CompatWebView webView, Uri request, int statusCode) {
        if (nextHandler != null) {
            nextHandler.onReceivedHttpError(webView, request, statusCode);
        }
    }

    @Override
    public WebResourceData shouldInterceptRequest(CompatWebView webView, String request) {
        return nextHandler == null ? null : nextHandler.shouldInterceptRequest(webView, request);
    }

    @Override
    public WebResourceData shouldInterceptRequest(CompatWebView webView, Uri request) {
        return nextHandler == null ? null : nextHandler.shouldInterceptRequest(webView, request);
    }
}
