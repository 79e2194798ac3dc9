package com.bratavik.android.truck.manager.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.entity.InitTopbarEntity;
import com.bratavik.android.truck.manager.event.InitTopbarEvent;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.jsbridge.BaseJsHandler;
import com.bratavik.android.truck.manager.web.jsbridge.NativeJsHandler;

import app.monitor.Analytics;

/**
 * 内部H5页面：标题与地址来自启动的Intent，页面通过"native"对象调用{@link NativeJsHandler}
 */
public class InnerWebViewActivity extends ErrorHandlingWebViewActivity {

    public static final String EXTRA_PAGE_TYPE = "page_type";

    protected FrameLayout webContentLayout;

    /**
     * 启动时传入的页面类型，默认{@link #DEFAULT_TYPE}
     */
    protected int pageType;

    protected InitTopbarEvent lastTopbarEvent;

    public static Intent createIntent(Context context, String url) {
        return createIntent(context, url, null, INVALID_STYLE, true, false);
    }

    public static Intent createIntent(Context context, String url, String title, int style,
                                      boolean needToken, boolean newTask) {
        Intent intent = new Intent(context, InnerWebViewActivity.class);
        intent.putExtra(EXTRA_PAGE_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_NEED_TOKEN, needToken);
        intent.putExtra(EXTRA_WEB_VIEW_STYLE, style);
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String url) {
        startWithTitle(context, url, null, false);
    }

    public static void start(Context context, String url, String title, boolean newTask) {
        startWithTitle(context, url, title, newTask);
    }

    public static void launch(Context context, String url, String title, boolean newTask) {
        startWithTitle(context, url, title, newTask);
    }

    public static void startWithTitle(Context context, String url, String title, boolean newTask) {
        startPage(context, INVALID_STYLE, url, title, newTask, DEFAULT_TYPE, -1);
    }

    public static void startWithTitleAndRequestCode(Context context, String url, String title,
                                                    boolean newTask, int requestCode) {
        startPage(context, INVALID_STYLE, url, title, newTask, DEFAULT_TYPE, requestCode);
    }

    public static void startWithStyle(Context context, int style, String url, String title,
                                      boolean newTask) {
        startPage(context, style, url, title, newTask, DEFAULT_TYPE, -1);
    }

    public static void startWithType(Context context, String url, String title, boolean newTask,
                                     int type) {
        startPage(context, INVALID_STYLE, url, title, newTask, type, -1);
    }

    /**
     * An empty url opens nothing. A request code (>= 0) is used only when the context is an
     * Activity.
     */
    private static void startPage(Context context, int style, String url, String title,
                                  boolean newTask, int type, int requestCode) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = createIntent(context, url, title, style, true, newTask);
        intent.putExtra(EXTRA_PAGE_TYPE, type);
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void initIntentExtras() {
        super.initIntentExtras();
        pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, DEFAULT_TYPE);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        webContentLayout = findViewById(R.id.web_content);
        contentLayout = webContentLayout;
    }

    @Override
    protected BaseJsHandler createNativeBridge() {
        if (nativeBridge == null) {
            nativeBridge = new NativeJsHandler(this, getSupportFragmentManager(), webViewManager);
        }
        return nativeBridge;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 101) {
            webViewManager.postUrl(NativeJsHandler.buildTellChangeDriverScript(data.getStringExtra("driver_info")));
        }
    }

    /**
     * Runs the page's own back callback, set through the top bar, if there is one.
     *
     * @return true if the page handles the back press
     */
    protected boolean handleBackCallback() {
        if (lastTopbarEvent != null && webViewManager != null) {
            InitTopbarEntity entity = lastTopbarEvent.getTopbar();
            if (entity != null && !TextUtils.isEmpty(entity.getBackCallbackFunc())) {
                webViewManager.postUrl(NativeJsHandler.buildNoArgCallJs(entity.getBackCallbackFunc()));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        if (getBackStackCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (!handleBackCallback()) {
            goBackInWebView();
        }
    }

    public void onEventMainThread(InitTopbarEvent event) {
        if (!isPageActive() || event == null || event.getTopbar() == null
                || !event.isSentBy(createNativeBridge())) {
            return;
        }
        lastTopbarEvent = event;
        final InitTopbarEntity topbar = event.getTopbar();
        if (event.isRightVisible()) {
            if (event.isLeftVisible() && topbar.isHideBackKey()) {
                titleBar.setVisibility(View.GONE, TitleBar.POS_LEFT);
            } else {
                titleBar.setVisibility(View.VISIBLE, TitleBar.POS_LEFT);
                titleBar.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        InnerWebViewActivity.this.onBackPressed();
                    }
                });
            }
        }
        UiUtility.configureRightButton(titleBar, topbar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                webViewManager.postUrl(NativeJsHandler.buildNoArgCallJs(topbar.getRightBtnCallFunc()));
            }
        });
    }
}
