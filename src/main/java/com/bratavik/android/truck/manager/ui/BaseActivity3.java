package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.view.BaseWebView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.UrlHandler;

/**
 * Base of the common web view screens: a BaseActivity.
 * It shows the web view (with a fragment layer above it) and reads the page address from the
 * "PAGE_URL" extra; message 1 on the handler reports a page that failed to load.
 */
public abstract class BaseActivity3 extends BaseActivity {

    protected BaseWebView webView;
    protected TitleBar titleBar;
    protected String url;

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !isActivityInvalid()) {
                hideLoading();
                ToastUtils.show(BaseActivity3.this, R.string.msg_network_error);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_activity);
        webView = (BaseWebView) findViewById(R.id.show_content);
        url = UrlHandler.buildUrl(this, getIntent().getStringExtra("PAGE_URL"));
    }

    /** Closes the page once no fragment is left above the web view. */
    protected void exitPage() {
        finish();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
