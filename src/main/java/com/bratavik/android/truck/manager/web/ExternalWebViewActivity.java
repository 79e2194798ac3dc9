/*
 * Shows an external web page in the base web view, started through static launchers that all end
 * in launchWebPage. The launcher packs URL, title, style and flags into the intent with need_token
 * false. registerNativeBridge later reads those flags to set the soft input mode and the
 * right-hand close button, then lets the base class register the bridge. Error pages show a blank
 * white page.
 */
package com.bratavik.android.truck.manager.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.jsbridge.BaseJsHandler;
import com.bratavik.android.truck.manager.web.jsbridge.ExternalJsHandler;
import com.bratavik.android.utils.IntentUtils;
import app.monitor.Analytics;

public class ExternalWebViewActivity extends BaseWebViewActivity {

    private static final String EXTRA_SHOW_CLOSE = "extra.hcl";

    private static final String EXTRA_ONLINE_SERVICE = "extra.online.service";

    /**
     * This method and the three below it use style -1 and request code -1 when none is given, and
     * always pass showClose true and onlineService false.
     */
    public static void openWebPage(Context context, String linkUrl, String linkTitle, boolean backType) {
        openWebPageWithStyleForResult(context, -1, linkUrl, linkTitle, backType, -1);
    }

    public static void openWebPageForResult(Context context, String linkUrl, String linkTitle, boolean backType,
                                            int requestCode) {
        openWebPageWithStyleForResult(context, -1, linkUrl, linkTitle, backType,
                requestCode);
    }

    public static void openWebPageWithStyle(Context context, int style, String linkUrl, String linkTitle,
                                            boolean backType) {
        openWebPageWithStyleForResult(context, style, linkUrl, linkTitle, backType, -1);
    }

    public static void openWebPageWithStyleForResult(Context context, int style, String linkUrl, String linkTitle,
                                                     boolean backType, int requestCode) {
        launchWebPage(context, style, linkUrl, linkTitle, backType, true, false, requestCode);
    }

    /**
     * Starts nothing for a null or empty URL. From an Activity, request code -1 starts the page
     * without expecting a result, since startActivityForResult returns results only for codes of 0
     * or more.
     */
    public static void launchWebPage(Context context, int style, String linkUrl, String linkTitle,
                                     boolean backType, boolean showClose,
                                     boolean onlineService, int requestCode) {
        if (!TextUtils.isEmpty(linkUrl)) {
            Intent intent = new Intent(context, ExternalWebViewActivity.class);
            intent.putExtra("PAGE_URL", linkUrl);
            intent.putExtra("TITLE_VALUE", linkTitle);
            // Pages opened here get need_token false, while ChaosPlayerActivity sets needToken
            // true.
            intent.putExtra("need_token", false);
            intent.putExtra(EXTRA_SHOW_CLOSE, showClose);
            intent.putExtra(EXTRA_ONLINE_SERVICE, onlineService);
            intent.putExtra("web_view_style", style);
            // An Activity starts for a result. Any other context needs NEW_TASK.
            if (Activity.class.isInstance(context)) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 创建Native供JS调用的对象
     */
    @Override
    protected BaseJsHandler createNativeBridge() {
        // Reuses the bridge if one already exists, so repeated calls return the same handler.
        return (nativeBridge == null) ? new ExternalJsHandler(ExternalWebViewActivity.this,
                webViewManager, getSupportFragmentManager()) : nativeBridge;
    }

    @Override
    protected void showErrorPage(int httpStatusCode) {
        // Every status code gets the white page, with the network error page hidden.
        whitePage.setVisibility(View.VISIBLE);
        netErrorPage.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The press is reported before deciding whether to stay on the page or close.
        Analytics.reportBackPressed();
        // While the page can go back, Back navigates back within the page instead of closing
        // the screen: stopLoading() goes back in both web view implementations.
        if ((webViewManager != null) && webViewManager.canGoBack()) {
            webViewManager.stopLoading();
            return;
        }
        super.onBackPressed();
    }

    /**
     * 注册供JS调用的native功能
     */
    @Override
    protected void registerNativeBridge() {
        // 在线客服页面随软键盘调整布局
        if (IntentUtils.getBoolean(getIntent(), EXTRA_ONLINE_SERVICE, false)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }
        // 显示右侧关闭按钮
        if (IntentUtils.getBoolean(getIntent(), EXTRA_SHOW_CLOSE, true)) {
            // When the extra is absent the close button is shown; it calls finish() directly and
            // skips the in-page back handling in onBackPressed.
            titleBar.setItemText(getString(R.string.title_close),TitleBar.POS_RIGHT);
            titleBar.setItemVisibility(View.VISIBLE,TitleBar.POS_RIGHT);
            titleBar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    finish();
                }
            });
        }
        // Runs after the window mode and title bar are set up.
        super.registerNativeBridge();
    }
}
