/*
 * Sends URL and dialog requests to screens and holds one deferred action across a login. For an
 * experience account, requestLogin stores a PendingAction and opens the login screen.
 * executePending later replays the action through UrlRouter and clears it, while clearPending
 * drops it without running it. openUrl and openDialog use the allow value to choose between a
 * confirm dialog, a direct activity start and WebPageNavigator.
 */
package com.bratavik.android.truck.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.module.violation.ViolationMainActivity;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.adapter.WebPageNavigator;

import java.io.Serializable;
import java.util.Locale;

public class RouteManager {

    /**
     * The state kept for after login: action selects a TYPE constant, loginLevel 1 marks it as
     * needing login, and title, message and arg go on to UrlRouter.
     */
    public static class PendingAction implements Serializable{

        private static final long SERIAL_VERSION_UID = 1L;

        public static final int TYPE_ONE = 0x01;
        public static final int TYPE_TWO = 0x02;
        public static final int TYPE_THREE = 0x03;
        public static final int TYPE_FOUR = 0x04;

        private int loginLevel;
        private int arg;
        private String title;
        private int action;
        private String message;

        public PendingAction(final int loginLevel, final int arg, final String title,
                             final int action, final String message) {
            this.loginLevel = loginLevel;
            this.arg = arg;
            this.title = title;
            this.action = action;
            this.message = message;
        }
    }

    /**
     * INSTANCE is initialised once, when getInstance first touches this holder class.
     */
    private static class InstanceHolder {
        private static RouteManager INSTANCE = new RouteManager();
    }
    public static RouteManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 打开一个网页
     *
     * @param context 上下文对象
     * @param manager fragment管理器
     * @param allow 操作类型
     * @param url URL地址
     * @param onDismissListener 对话框关闭监听
     * @return 是否发生跳转
     */
    public boolean openUrl(final Context context, final FragmentManager manager, int allow,
                           final String url, final DialogInterface.OnDismissListener onDismissListener) {
        boolean ret;
        if (!TextUtils.isEmpty(url)) {
            if(allow == 4){
                final String protocol = Uri.parse(url).getScheme();
                if (!TextUtils.isEmpty(protocol)) {
                    final String protoLowercase = protocol.toLowerCase(Locale.US);
                    if(protoLowercase.equals(SchemeType.VIOLATION_NEW.toString()) || protoLowercase.equals(SchemeType.VIOLATION.toString())) {
                        Intent intent = new Intent(context, ViolationMainActivity.class);
                        context.startActivity(intent);
                        return true;
                    }
                }
                return false;
            } else if (allow == 6) {
                UiUtility.showConfirmDialogWithListener(manager, 5, allow, context, url,
                        onDismissListener);
                return true;
            } else {
                return WebPageNavigator.openWebPage(5, allow, context, url, "");
            }
        } else {
           ret = false;
        }
        return ret;
    }

    /**
     * 打开Dialog
     * @param context 上下文对象
     * @param manager fragment管理器
     * @param allow 操作类型
     * @param url URL
     * @return 是否发生跳转
     */
    public boolean openDialog(final Context context, final FragmentManager manager, final int allow,
                              final String url) {
        // The url goes on as given. allow 6 shows a confirm dialog and returns true; otherwise
        // WebPageNavigator is called with 2 and a null extra.
        if (allow == 6) {
            UiUtility.showConfirmDialog(manager, 2,
                    allow, context, url);
            return true;
        } else {
            return WebPageNavigator.openWebPage(2, allow, context, url,
                    null);
        }
    }

    /**
     * Holds one action only; a later requestLogin replaces one not yet executed.
     */
    private PendingAction pending = null;

    /**
     * 请求登录
     * @param context 上下文对象
     * @param pending 界面动作
     * @return 是否需要登录
     */
    public boolean requestLogin(final Context context, final PendingAction pending) {
        // An action is stored only when it is non-null, EnvUtils reports an experience account and
        // loginLevel is 1. false means nothing was stored or started.
        if (null != pending && EnvUtils.isExperienceAccount() && pending.loginLevel == 1) {
            this.pending = pending;
            LoginActivity.start(context, false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 执行挂起的动作
     * @param context 上下文对象
     * @param manager fragment管理器
     */
    public void executePending(final Context context, final FragmentManager manager) {
        if (null != pending) {
            // context is cast to Activity, so it must be one. TYPE_TWO and TYPE_FOUR take the same
            // route, and TYPE_THREE ignores arg and passes 3. An unknown action runs nothing but
            // is still cleared.
            switch (pending.action) {
                case PendingAction.TYPE_ONE:
                    UrlRouter.openUrlWithDialog((Activity)context, pending.title, pending.message,
                            pending.arg, manager, null);
                    break;
                case PendingAction.TYPE_TWO:
                    UrlRouter.openUrlInFragment((Activity)context, pending.title, pending.message,
                            pending.arg, manager);
                    break;
                case PendingAction.TYPE_THREE:
                    UrlRouter.openUrl((Activity)context, pending.title, pending.message,
                            3);
                    break;
                case PendingAction.TYPE_FOUR:
                    UrlRouter.openUrlInFragment((Activity)context, pending.title, pending.message,
                            pending.arg, manager);
                    break;
                default:
                    break;
            }
            clearPending();
        }
    }

    public void clearPending() {
        pending = null;
    }

    private RouteManager() {

    }
}
