/*
 * Opens, in a BaseWebView with a plain chrome client and view client, the URL that start passed as
 * an intent extra. Back presses and the title bar's left button step back through web history
 * before closing the activity. The web view's timers pause and resume with the activity, and a
 * TitleHolder event closes it only while isResumed2() is true.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.view.BaseWebView;
import com.bratavik.android.truck.manager.view.TitleBar;

import app.monitor.Analytics;

public class SimpleWebViewActivity extends BaseActivity {
    /**
     * Key that start writes the URL under and onCreate reads it from; a missing extra leaves url
     * null.
     */
    private static final String EXTRA_URL = "simple_url";

    protected TitleBar titleBar;
    private BaseWebView webView;
    private String url;

    private void initViews() {
        titleBar = TitleBar.create(this);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                SimpleWebViewActivity.this.onBackPressed();
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_simple_web_name);
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        // Goes back within the page history first, so the activity closes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.simple_web_activity);
        webView = findViewById(R.id.web_content);
        url = getIntent().getStringExtra(EXTRA_URL);
        // initViews loads url into webView, so both must be set before this call.
        initViews();
    }

    @Override
    public void onEventMainThread(TitleHolder holder) {
        // Only an instance for which isResumed2() holds handles the event and finishes.
        if (isResumed2()) {
            handleEventOnce(holder);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers affects every WebView in the process, so the resumeTimers call in onResume
        // has to pair with it.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();

    }
}
