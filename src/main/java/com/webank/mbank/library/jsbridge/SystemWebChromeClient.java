/*
 * Chrome client for the smtt WebView that logs console output and routes JavaScript alerts and
 * prompts. Prompts whose message starts with "jsbridge:" go synchronously to NativeBridge and are
 * answered with its result, and prompts whose default value starts with "gap:" are cancelled.
 * Other prompts and all alerts are shown through CordovaDialogsHelper, whose callback later
 * confirms or cancels the pending result.
 */
package com.webank.mbank.library.jsbridge;

import android.annotation.TargetApi;
import android.content.Context;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.webank.mbank.util.log.Logger;

public class SystemWebChromeClient extends WebChromeClient {
    private static final String LOG_TAG = "SystemWebChromeClient";
    private long MAX_QUOTA = 100 * 1024 * 1024;
    private CordovaDialogsHelper dialogsHelper;
    private final Context ctx;
    protected NativeBridge bridge;
    private static final int FILECHOOSER_RESULTCODE = 5173;

    public SystemWebChromeClient(Context context, NativeBridge bridge) {
        this.ctx = context;
        this.bridge = bridge;
        dialogsHelper = new CordovaDialogsHelper(context);
    }

    @Override
    @TargetApi(8)
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Messages with null text skip logging but are still passed to the superclass.
        if (consoleMessage.message() != null) {
            Logger.d(String.format("%s: Line %d : %s", consoleMessage.sourceId(), consoleMessage.lineNumber(),
                    consoleMessage.message()));
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        Logger.d("plugin onJsAlert called:" + message);
        // Returning true below marks the alert as handled here, so the result must be settled by
        // this callback: success confirms it, anything else cancels it.
        dialogsHelper.showAlert(message, new CordovaDialogsHelper.Result() {
            @Override
            public void gotResult(boolean success, String value) {
                if (success) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }
        });
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        Logger.d("plugin onJsPrompt called:" + message);
        // The prefix is stripped before the call and the page URL is passed as the origin for the
        // host check; for "jsbridge:{...}" the bridge receives "{...}", with defaultValue carrying
        // the params.
        if (message != null && message.startsWith("jsbridge:")) {
            String resultString = bridge.promptOnJsPrompt(url, message.substring("jsbridge:".length()), defaultValue);
            // A null bridge result becomes an empty string, so the script always receives a string
            // here.
            result.confirm(resultString != null ? resultString : "");
        } else if (defaultValue != null && defaultValue.startsWith("gap:")) {
            Logger.w("cordova plugin called: " + message);
            result.cancel();
        } else {
            // On success the entered value is confirmed; otherwise the prompt is cancelled, which
            // gives the script null.
            dialogsHelper.showPrompt(message, defaultValue, new CordovaDialogsHelper.Result() {
                @Override
                public void gotResult(boolean success, String value) {
                    if (success) {
                        result.confirm(value);
                    } else {
                        result.cancel();
                    }
                }
            });
        }
        // True in every branch, so the WebView never shows its own prompt dialog.
        return true;
    }
}
