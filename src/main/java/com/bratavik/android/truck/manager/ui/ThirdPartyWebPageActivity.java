/*
 * Loads the intent's PAGE_URL into the inherited webView, with a ThirdPartyJsBridge registered as
 * "native", a progress dialog that closes when loading reaches 100, and a title bar with back and
 * close actions. Load errors go to the inherited handler as a message rather than being shown
 * here. Every link followed by the page loads in the same view. JavaScript calls and go-back
 * requests from the event bus act only while isActive() is true; close events and any BusEvent
 * finish the page.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.event.CloseActivityEvent;
import com.bratavik.android.truck.manager.event.GoBackEvent;
import com.bratavik.android.truck.manager.event.JsCallEvent;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.ThirdPartyJsBridge;
import com.bratavik.android.truck.manager.view.BaseWebView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.UrlHandler;

public class ThirdPartyWebPageActivity extends BaseThirdPartyWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_party_webpage_activity);
        initViews();
    }

    private void initViews() {
        webView = (BaseWebView) findViewById(R.id.show_content);

        // Any interface already named "native" is removed first, so the bridge added below is the
        // only one under that name.
        webView.removeJavascriptInterface("native");
        pageUrl = UrlHandler.buildUrl(this, getIntent().getStringExtra("PAGE_URL"));
        // need_token defaults to true when the extra is missing.
        AppUtils.attachToken(pageUrl, this, getIntent().getBooleanExtra("need_token", true));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // A progress of 100 marks the finished load and closes the dialog shown before
                // loadUrl.
                if (newProgress == 100) {
                    dismissProgressDialog();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error reaches the inherited handler as a message with what 1 and the error
                // code in arg1.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = errorCode;
                handler.sendMessage(msg);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps all navigation within this
                // WebView.
                webView.loadUrl(url);
                return true;
            }
        });

        ThirdPartyJsBridge bridge = createBridge();
        webView.addBridge(bridge, "native");

        // Shown before loadUrl so the whole first load is covered.
        showProgressDialog(this, true);
        webView.loadUrl(pageUrl);

        titleBar = TitleBar.create(this);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setButton(getString(R.string.title_close), 2);
        titleBar.setButtonVisibility(View.VISIBLE, 2);
        // Close finishes the page at once; the back arrow goes through onBackPressed instead.
        titleBar.setCloseClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setPageTitle(getIntent().getStringExtra("TITLE_VALUE"));
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        // Each BusEvent is passed to the base handler, then the page finishes.
        handleBusEvent(event);
        finish();
    }

    public void onEventMainThread(JsCallEvent event) {
        // JavaScript calls are dropped while isActive() is false.
        if (isActive()) {
            handleJsCall(event.getAction(), event.getParams());
        }
    }

    public void onEventMainThread(GoBackEvent event) {
        if (isActive()) {
            handleBack();
        }

    }

    protected void handleBack() {
        // The page's own history is used up first; only then does the activity's back handling
        // run.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Overridable so subclasses can supply another bridge; it runs after webView is set, because
     * the bridge receives it.
     */
    protected ThirdPartyJsBridge createBridge() {

        return new ThirdPartyJsBridge(this, webView, getSupportFragmentManager());
    }

    @Override
    public void onEventMainThread(CloseActivityEvent event) {
        if (isActive()) {
            finish();
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

}//ThirdPartyWebPageActivity
