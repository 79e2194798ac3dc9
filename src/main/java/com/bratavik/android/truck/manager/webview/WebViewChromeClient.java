package com.bratavik.android.truck.manager.webview;

import android.net.Uri;

public class WebViewChromeClient {
    public boolean onJsAlert(CompatWebView webView, String url, String message, JsDialogResult result) {
        return false;
    }

    public boolean onShowFileChooser(CompatWebView webView, FileChooserCallback<Uri[]> callback) {
        return false;
    }

    public void onReceivedTitle(CompatWebView webView, String title) {
    }

    public void onProgressChanged(CompatWebView webView, int newProgress) {
    }

    public void openFileChooser(FileChooserCallback<Uri> callback, String acceptType, String capture) {

    }

    public interface JsDialogResult {
        void cancel();

        void confirm();
    }

    public interface FileChooserCallback<T> {
        String[] getAcceptTypes();

        void onReceiveValue(final T result);
    }
}
