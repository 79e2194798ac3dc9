/*
 * Hosts a notification-settings web page inside the in-app web view and turns the back press into
 * a save step. On back, unless handleBackCallback consumes it, a script asks the page for its
 * settings, and a finish is scheduled 2000 ms later as a fallback. The page answers through a
 * JavaScript alert, which the chrome client intercepts. The alert cancels the pending finish, then
 * either finishes at once on empty text or submits the text through SettingApi. Every outcome of
 * that submit (error, reply or dialog cancel) ends in finish().
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.SettingApi;
import app.monitor.Analytics;
import app.common.WeakHandler;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.web.jsbridge.NativeJsHandler;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import com.bratavik.android.truck.manager.webview.WebViewChromeClient;

public class NoticeSettingWebViewActivity extends InnerWebViewActivity {

    private static final String TAG = "NoticeSettingWebViewActivity";
    private static final boolean DEBUG = false;

    /**
     * Fallback delay: if the page sends no alert within 2000 ms of a back press, FinishHandler
     * closes the activity anyway.
     */
    private static final int FINISH_DELAY_MS = 2000;
    private static final int MSG_FINISH = 1;

    /**
     * Shared by onBackPressed, which queues MSG_FINISH, and onSettingsReceived, which removes it
     * once the page answers.
     */
    private FinishHandler handler = new FinishHandler(this);

    /**
     * Passes the page URL and the localized notification-settings title as the "PAGE_URL" and
     * "TITLE_VALUE" extras.
     */
    public static void launch(Context context, String pageUrl) {
        Intent intent = new Intent(context, NoticeSettingWebViewActivity.class);
        intent.putExtra("PAGE_URL", pageUrl);
        intent.putExtra("TITLE_VALUE", context.getString(R.string.label_settings_notification));
        context.startActivity(intent);

    }

    /**
     * The progress dialog, the request returned by updateNoticeSetting and a cancel listener are
     * handed to DialogUtils.bindCancelListener together. Network error, server reply and dialog
     * cancel each call finish(), so the user leaves the page whichever way the save ends.
     */
    private void submitNoticeSetting(String settings) {
        DialogUtils.bindCancelListener(
                showProgressDialog(this, true),
                SettingApi.updateNoticeSetting(this, settings, new BaseApi.ResponseCallback<SimpleResponse>() {
                    @Override
                    public void onError2(int statusCode, Throwable error) {
                        hideLoading();
                        ToastUtils.showShortRes(NoticeSettingWebViewActivity.this,
                                R.string.toast_notice_setting_update_failed);
                        finish();
                    }

                    @Override
                    public void onResult(int statusCode, SimpleResponse simpleResponse) {
                        hideLoading();
                        // A reply without success gets the same failure toast as a network error,
                        // and the activity still finishes.
                        if (!simpleResponse.isSuccess()) {
                            ToastUtils.showShortRes(NoticeSettingWebViewActivity.this,
                                    R.string.toast_notice_setting_update_failed);
                        }
                        finish();
                    }
                }), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
    }

    @Override
    protected WebViewChromeClient createChromeClient() {
        return new WebViewChromeClient() {
            @Override
            public boolean onJsAlert(CompatWebView webView, String url, String message,
                    JsDialogResult result) {
                // The alert text carries the settings from the page. result.cancel() closes the
                // JavaScript dialog without a native popup, and returning true marks the alert as
                // handled.
                onSettingsReceived(message);
                result.cancel();
                return true;
            }

            private void onSettingsReceived(String settings) {
                // Drops the 2-second fallback so it cannot close the activity while the submit and
                // its progress dialog are still running.
                handler.removeMessages(MSG_FINISH);
                if (TextUtils.isEmpty(settings)) {
                    finish();
                } else {
                    submitNoticeSetting(settings);
                }
            }

            @Override
            public void onProgressChanged(CompatWebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Clears the loading indicator only when the page reports full progress (100).
                if (progress == 100) {
                    hideLoading();
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();

        if (!handleBackCallback()) {
            // ask the page for its settings; finish if no answer arrives in time
            webViewManager.executeScript(NativeJsHandler.buildGetNoticeSettingScript());
            // The back press does not finish here; closing waits for either the page's alert reply
            // or this delayed message.
            Message message = handler.obtainMessage(MSG_FINISH);
            handler.sendMessageDelayed(message, FINISH_DELAY_MS);
        }
    }

    /**
     * Maps MSG_FINISH to finish() on the activity passed to the constructor; any other message
     * code is ignored.
     */
    private static class FinishHandler extends WeakHandler<NoticeSettingWebViewActivity> {

        FinishHandler(NoticeSettingWebViewActivity owner) {
            super(owner);
        }

        @Override
        protected void dispatchMessage(NoticeSettingWebViewActivity owner, Message msg) {
            switch (msg.what) {
                case MSG_FINISH:
                    owner.finish();
                    break;
                default:
                    break;
            }
        }
    }

}
