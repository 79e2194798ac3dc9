package com.webank.mbank.app;

import android.app.Dialog;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebSettings;
import com.webank.mbank.AppResources;
import com.webank.mbank.api.base.WbRestAdapterBuilder;
import com.webank.mbank.app.component.WbProgressDialog;
import com.webank.mbank.app.component.WbWebView;
import com.webank.mbank.base.BaseActivity;
import com.webank.mbank.library.service.ICheckEnv;

import java.util.Timer;

/**
 * WeBank web page (wallet account): the SDK environment is checked first (AppActivity$7), then the
 * account page the check names is loaded, or the auth-fail page. While the page shows, its title is
 * copied to the title bar every second (AppActivity$9); links are routed by AppActivity$8.
 */
public class AppActivity extends BaseActivity {

    private static final long TITLE_REFRESH_MS = 1000L;

    Dialog progressDlg;
    WbWebView mainWv;
    volatile boolean isPaused;
    private boolean webViewReady;
    private Timer titleTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that = this;
        setContentView(AppResources.LayoutResources.wb_app_activity);
        mainWv = (WbWebView) findViewById(AppResources.IdResources.wb_main_webview);
        AppProps.getInstance().init(this);
        DeviceProps.getInstance().init(this);
        progressDlg = WbProgressDialog.createDialog(this, getString(AppResources.StringResources.data_loading));
        progressDlg.show();
        ICheckEnv.Request request = new ICheckEnv.Request();
        request.setAppProps(AppProps.getInstance().toMap());
        request.setDeviceProps(DeviceProps.getInstance().toMap());
        WbRestAdapterBuilder.create(ICheckEnv.class, this).checkEnv(request, new AppActivity$7(this));
        titleTimer = new Timer();
        titleTimer.schedule(new AppActivity$9(this), TITLE_REFRESH_MS, TITLE_REFRESH_MS);
    }

    /**
     * Sets the web view up (once) and loads the page.
     */
    void initWebView(String url) {
        if (!webViewReady) {
            WebSettings settings = mainWv.getSettings();
            settings.setJavaScriptEnabled(true);
            mainWv.setWebViewClient(new AppActivity$8(this));
            webViewReady = true;
        }
        mainWv.loadUrl(url);
    }

    void loadUrl(String url) {
        initWebView(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        titleTimer.cancel();
        if (progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mainWv.canGoBack()) {
            mainWv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getCustomTitle() {
        return AppResources.StringResources.title_webank;
    }

    @Override
    protected void onBackClickListenser() {
        // the title bar's back button goes back through onBackPressed, like the back key
    }
}
