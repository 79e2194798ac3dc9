// Stand-in for the Tencent X5 web view's WebChromeClient (com.tencent.smtt.sdk): the app's page UI callbacks
// (dialogs, progress, title, console, full-screen video, file chooser). SystemAdapter feeds it from the
// android.webkit.WebChromeClient of the system web view inside the stand-in.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    /** What a page's file input asks for. */
    public abstract static class FileChooserParams {
        public abstract String[] getAcceptTypes();
    }

    public View getVideoLoadingProgressView() {
        return null;
    }

    /** Returning false lets the message go to the default log. */
    public boolean onConsoleMessage(ConsoleMessage message) {
        return false;
    }

    /** Returning false shows the default dialog. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** Returning false shows the default dialog. */
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    /** Returning false cancels the file chooser. */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        return false;
    }

    /** The file chooser of older web kernels; the default picks no file. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    /** Feeds an X5 client from the system web view's callbacks. */
    static final class SystemAdapter extends android.webkit.WebChromeClient {
        private final WebView host;
        private final WebChromeClient client;

        SystemAdapter(WebView host, WebChromeClient client) {
            this.host = host;
            this.client = client;
        }

        @Override
        public View getVideoLoadingProgressView() {
            return client.getVideoLoadingProgressView();
        }

        @Override
        public boolean onConsoleMessage(final android.webkit.ConsoleMessage message) {
            return client.onConsoleMessage(new ConsoleMessage() {
                @Override
                public String message() {
                    return message.message();
                }

                @Override
                public String sourceId() {
                    return message.sourceId();
                }

                @Override
                public int lineNumber() {
                    return message.lineNumber();
                }
            });
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message,
                final android.webkit.JsResult result) {
            return client.onJsAlert(host, url, message, new JsResult() {
                @Override
                public void confirm() {
                    result.confirm();
                }

                @Override
                public void cancel() {
                    result.cancel();
                }
            });
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                final android.webkit.JsPromptResult result) {
            return client.onJsPrompt(host, url, message, defaultValue, new JsPromptResult() {
                @Override
                public void confirm(String value) {
                    result.confirm(value);
                }

                @Override
                public void confirm() {
                    result.confirm();
                }

                @Override
                public void cancel() {
                    result.cancel();
                }
            });
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(host, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(host, title);
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            client.onShowCustomView(view, new IX5WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            });
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView,
                final android.webkit.ValueCallback<Uri[]> filePathCallback,
                final android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
            return client.onShowFileChooser(host, new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    filePathCallback.onReceiveValue(value);
                }
            }, new WebChromeClient.FileChooserParams() {
                @Override
                public String[] getAcceptTypes() {
                    return fileChooserParams.getAcceptTypes();
                }
            });
        }
    }
}
