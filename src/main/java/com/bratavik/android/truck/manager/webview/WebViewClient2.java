package com.bratavik.android.truck.manager.webview;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.InputStream;

public class WebViewClient2 {

    public boolean shouldOverrideUrlLoading(CompatWebView webView, String url) {
        return false;
    }

    public void onPageStarted(CompatWebView webView, String url, Bitmap favicon) {
    }

    public void onPageFinished(CompatWebView webView, String url) {
    }

    public void onReceivedError(CompatWebView webView, int errorCode, String description, String failingUrl) {

    }

    public void onReceivedHttpError(CompatWebView webView, Uri request, int statusCode) {

    }

    public WebResourceData shouldInterceptRequest(CompatWebView webView, String request) {
        return null;
    }

    public WebResourceData shouldInterceptRequest(CompatWebView webView, Uri request) {
        return null;
    }

    public static class WebResourceData {
        public String mimeType;
        public String encoding;
        public InputStream data;

        public WebResourceData(String mimeType, String encoding, InputStream data) {
            this.mimeType = mimeType;
            this.encoding = encoding;
            this.data = data;
        }
    }
}
