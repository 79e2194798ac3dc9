/*
 * Extends the base web page screen with a retry flow driven by a message handler. The page's
 * bridge reports a failing URL and error code, and sendErrorMessage turns them into
 * MSG_SHOW_ERROR, which shows the error page and keeps the URL for retry. The reload button calls
 * reload: its MSG_RELOAD blanks the page, shows loading, loads the kept URL and, after
 * RELOAD_DELAY_MS, reveals the web view again. The class also refreshes back-stack fragments that
 * implement Refreshable when they return to the top, restores the title when the stack empties,
 * and resets the font scale of resources.
 */
package com.bratavik.android.truck.manager.web;

import android.content.res.Resources;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.view.NetErrorPage;
import com.bratavik.android.utils.HttpStatusUtils;
import com.bratavik.android.utils.NetworkUtils;

import app.common.WeakHandler;
import app.monitor.Analytics;

public abstract class ErrorHandlingWebViewActivity extends BaseWebViewActivity {

    /**
     * MSG_RELOAD fills this with a single space, which blanks the old page body before the retry
     * load.
     */
    private static final String JS_CLEAR_BODY = "javascript:document.body.innerHTML='%s'";

    protected static final int MSG_SHOW_WEB_VIEW = 2;
    protected static final int MSG_RELOAD = 3;
    protected static final int RELOAD_DELAY_MS = 1000;
    protected static final int MSG_SHOW_ERROR = 1;
    protected WebViewHandler messageHandler = new WebViewHandler(this);

    /**
     * Works like the base showErrorPage, but it also closes loading and cancels any queued
     * MSG_SHOW_WEB_VIEW so an earlier retry cannot reveal the web view over the error. When
     * online, it shows the code as extra info.
     */
    private void showNetError(int errorCode) {
        this.hideLoading();
        messageHandler.removeMessages(MSG_SHOW_WEB_VIEW);
        netErrorPage.setVisibility(View.VISIBLE);
        webViewManager.getContainer().setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (errorCode == -2) {
                netErrorPage.setViewType(NetErrorPage.TYPE_NET_ERROR);
            } else if (HttpStatusUtils.isErrorCode(errorCode)) {
                netErrorPage.setViewType(NetErrorPage.TYPE_SERVER_ERROR);
                ToastUtils.showShortRes(this, R.string.message_server_error);
            } else {
                netErrorPage.setViewType(NetErrorPage.TYPE_NET_ERROR_RETRY);
                ToastUtils.showShortRes(this, R.string.message_net_error_and_try_again);
            }
            netErrorPage.setOtherInfo( errorCode + "");
        } else {
            netErrorPage.setViewType(NetErrorPage.TYPE_NOT_AVAILABLE);
            ToastUtils.showShortRes(this, R.string.label_net_work_not_available);
        }
    }

    @Override
    protected void initIntentExtras() {
        super.initIntentExtras();
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // Relies on showFragment using the same string as tag and back stack name, so the top
            // entry's name finds its fragment.
            int count = getBackStackCount();
            if (count > 0) {
                FragmentManager.BackStackEntry entry = getSupportFragmentManager()
                        .getBackStackEntryAt(count - 1);
                Fragment f = getSupportFragmentManager().findFragmentByTag(
                        entry.getName());
                if (f instanceof Refreshable) {
                    ((Refreshable)f).refresh();
                }
            } else {
                // Back at the web page: restore its title
                refreshTitle();
            }
        });
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        createNativeBridge().setWebPageListener(new JsCallback() {
            @Override
            public void invoke(String... args) {
                // Expects invoke(url, code); fewer than two arguments or a non-numeric code is
                // ignored. For example, invoke(url, "500") becomes sendErrorMessage(500, url).
                if (args.length > 1) {
                    int errorCode;
                    try {
                        errorCode = Integer.parseInt(args[1]);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    sendErrorMessage(errorCode, args[0]);
                }
            }
        });
        netErrorPage.setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                reload();
            }
        });
    }

    protected static class WebViewHandler extends WeakHandler<ErrorHandlingWebViewActivity> {
        /**
         * URL kept by MSG_SHOW_ERROR and loaded again by MSG_RELOAD.
         */
        private String pendingUrl;

        WebViewHandler(ErrorHandlingWebViewActivity activity) {
            super(activity);
        }

        @Override
        protected void dispatchMessage(ErrorHandlingWebViewActivity activity, Message msg) {
            switch (msg.what) {
                case MSG_SHOW_WEB_VIEW:
                    activity.netErrorPage.setVisibility(View.GONE);
                    activity.webViewManager.getContainer().setVisibility(View.VISIBLE);
                    break;
                case MSG_RELOAD:
                    activity.netErrorPage.setOtherInfo("");
                    //恢复默认状态
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.webViewManager.postUrl(String.format(JS_CLEAR_BODY, " "));
                        activity.showProgressDialog(activity);
                        activity.webViewManager.postUrl(pendingUrl);
                        // MSG_SHOW_WEB_VIEW fires after 1000 ms and hides the error page, unless
                        // showNetError removes it first for a new error.
                        activity.messageHandler.sendEmptyMessageDelayed(MSG_SHOW_WEB_VIEW, RELOAD_DELAY_MS);
                    } else {
                        ToastUtils.showShortRes(activity, R.string.label_net_work_not_available);
                    }
                    break;
                case MSG_SHOW_ERROR:
                    activity.showNetError(msg.arg1);
                    // If the message carries no URL, as with showErrorDelayed, the web view's
                    // current URL is kept for retry.
                    if (msg.obj instanceof String) {
                        pendingUrl = (String) msg.obj;
                    } else {
                        pendingUrl = activity.webViewManager.getUrl();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Resources getResources() {
        return UiUtility.resetFontScale(super.getResources());
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Unlike the base no-op, this handles the event once and closes the screen when in the
        // foreground.
        if (isInForeground()) {
            handleEventOnce(event);
            finish();
        }
    }

    protected final int getBackStackCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    protected void resetWebView() {
        KeyboardUtils.detachView(webViewManager.getContainer());
    }

    protected final void reload() {
        // Clearing pageLoaded lets the next full progress value close the loading dialog that
        // MSG_RELOAD shows.
        pageLoaded = false;
        // 重置webview的loadurl标识 为false
        messageHandler.sendEmptyMessage(MSG_RELOAD);
    }


    /**
     * A null url is allowed; the handler then falls back to the current URL.
     */
    protected final void sendErrorMessage(int errorCode, @Nullable String url) {
        Message message = messageHandler.obtainMessage(MSG_SHOW_ERROR);
        message.obj = url;
        message.arg1 = errorCode;
        message.sendToTarget();
    }

    @Deprecated
    protected final void showErrorDelayed(long delay) {
        // Sends no code and no URL, so arg1 is 0 and the current URL is kept.
        messageHandler.sendEmptyMessageDelayed(MSG_SHOW_ERROR, delay);
    }

}
