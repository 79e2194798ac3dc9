/*
 * Shows the about page in a CompatWebView, using the enterprise or the standard about URL
 * according to EnvUtils.isEnterpriseUser, with a version label and a contact button below it. The
 * web view gets three JavaScript interfaces and a ResourceInterceptor client that shows the
 * progress dialog when a page starts and dismisses it when the page finishes or fails. Load errors
 * and the error page's reload button go as messages to ActivityHandler, which switches between the
 * error page and the web content and posts the URL again. The web view is paused in onPause and
 * resumed in onResume, timers included.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.common.WeakHandler;
import app.monitor.Analytics;
import app.monitor.H5Bridge;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.core.JsBridge;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.view.ContactServiceDialog;
import com.bratavik.android.truck.manager.view.NetErrorPage;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.storage.ResourceInterceptor;
import com.bratavik.android.truck.manager.web.jsbridge.NativeJsHandler;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import com.bratavik.android.utils.NetworkUtils;

public class EnterpriseAboutActivity extends BaseActivity {

    /**
     * Message codes handled by ActivityHandler; MSG_SHOW_CONTENT is only posted, with
     * RELOAD_DELAY_MS delay, after a reload.
     */
    private static final int MSG_SHOW_ERROR = 1;
    private static final int MSG_SHOW_CONTENT = 2;
    private static final int MSG_RELOAD = 3;
    private static final int RELOAD_DELAY_MS = 1000;

    /**
     * Filled when ButterKnife.bind runs in onCreate, through EnterpriseAboutActivity_ViewBinding.
     */
    @BindView(R.id.about_page)
    FrameLayout mWebContainer;
    @BindView(R.id.version_code)
    TextView mVersionCode;

    private NetErrorPage errorPage;
    /**
     * Null until onCreate creates it, which the lifecycle methods check for.
     */
    CompatWebView bridgeWebView;

    /**
     * Shared by the web view client, the reload button and ActivityHandler itself, which removes
     * pending messages through it.
     */
    protected ActivityHandler handler = new ActivityHandler(this);


    /**
     * Runs for MSG_SHOW_ERROR and hides the web container so the error page takes its place.
     */
    private void showErrorPage() {
        dismissProgressDialog();
        errorPage.setVisibility(View.VISIBLE);
        bridgeWebView.getContainer().setVisibility(View.GONE);
    }

    private NativeJsHandler createJsBridge() {
        return new NativeJsHandler(this, getSupportFragmentManager(), bridgeWebView);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, EnterpriseAboutActivity.class));
    }

    @Override
    public Resources getResources() {
        // Resources handed out by this activity's getResources pass through
        // UiUtility.resetFontScale.
        return UiUtility.resetFontScale(super.getResources());
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_about_us);
    }

    @OnClick(R.id.contact_us)
    public void onContactUs(View view) {
        ContactServiceDialog.newInstance(getString(R.string.label_contact_custom_service_content))
            .show(getSupportFragmentManager(), "ContactServiceDialog");
        Analytics.onViewClicked(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.enterprise_about_activity);
        ButterKnife.bind(this);

        // The same choice is repeated in MSG_RELOAD, so a reload follows the user type at that
        // moment.
        String aboutPageUrl = EnvUtils.isEnterpriseUser() ? AppUrls.getEnterpriseAboutPageUrl(this) : AppUrls.getAboutPageUrl(this);

        // The web view kind is picked by CompatWebView.chooseWebView for this url.
        bridgeWebView = CompatWebView.create(EnterpriseAboutActivity.this, CompatWebView.chooseWebView(EnterpriseAboutActivity.this, aboutPageUrl));
        bridgeWebView.addJavascriptInterface("monitor", new H5Bridge());
        bridgeWebView.addJavascriptInterface("g7debug", new JsBridge());
        // createJsBridge reads bridgeWebView, so it must run after the assignment above.
        bridgeWebView.addJavascriptInterface("native", createJsBridge());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebContainer.addView(bridgeWebView.getContainer(), params);

        TitleBar titleBar = TitleBar.attach(this);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                onBackPressed();
            }
        });

        titleBar.setTitle(getString(R.string.label_settings_about), TitleBar.POS_MIDDLE);

        errorPage = (NetErrorPage) findViewById(R.id.net_error);
        errorPage.setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                handler.sendEmptyMessage(MSG_RELOAD);
            }
        });

        final Activity activity = this;

        // Finish and error both dismiss the progress dialog; only an error also posts
        // MSG_SHOW_ERROR, and no callback here posts MSG_SHOW_CONTENT.
        bridgeWebView.setWebViewClient(new ResourceInterceptor(this) {
            @Override
            public void onReceivedError(CompatWebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissProgressDialog();
                handler.sendEmptyMessage(MSG_SHOW_ERROR);
            }

            @Override
            public void onPageFinished(CompatWebView view, String url) {
                dismissProgressDialog();
            }

            @Override
            public void onPageStarted(CompatWebView view, String url, Bitmap favicon) {
                showProgressDialog(activity);
            }

        });
        bridgeWebView.postUrl(aboutPageUrl);
        bridgeWebView.getContainer().setBackgroundColor(Color.TRANSPARENT);
        mVersionCode.setText(getString(R.string.label_version_code, "V4.1.9#unoffical"));
    }

    @Override
    public void onEventMainThread(TitleHolder titleHolder) {
        handleEventOnce(titleHolder);
        finish();
    }

    @Override
    public void onPause() {
        // The dialog is dismissed and the web view paused before super.onPause, so neither stays
        // active over a paused screen.
        dismissProgressDialog();
        if (null != bridgeWebView) {
            bridgeWebView.onPause();
            bridgeWebView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != bridgeWebView) {
            bridgeWebView.onResume();
            bridgeWebView.resumeTimers();
        }
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

    private static class ActivityHandler extends WeakHandler<EnterpriseAboutActivity> {

        ActivityHandler(final EnterpriseAboutActivity ref) {
            super(ref);
        }

        @Override
        public void dispatchMessage(final EnterpriseAboutActivity ref, final Message msg) {
            switch (msg.what) {
            case MSG_SHOW_ERROR:
                // Dropping a pending MSG_SHOW_CONTENT keeps a reload that fails within the delay
                // from revealing the content over the error page.
                ref.handler.removeMessages(MSG_SHOW_CONTENT);
                ref.showErrorPage();
                break;
            case MSG_SHOW_CONTENT:
                ref.errorPage.setVisibility(View.GONE);
                ref.bridgeWebView.getContainer().setVisibility(View.VISIBLE);
                break;
            case MSG_RELOAD:
                // When offline only a toast is shown; the error page stays and no load starts.
                if (!NetworkUtils.isConnected(ref)) {
                    ToastUtils.showShortRes(ref, R.string.label_net_work_not_available);
                    break;
                }
                ref.showProgressDialog(ref);
                String reloadPageUrl = EnvUtils.isEnterpriseUser() ? AppUrls.getEnterpriseAboutPageUrl(ref) : AppUrls.getAboutPageUrl(ref);
                ref.bridgeWebView.postUrl(reloadPageUrl);
                // The content is shown after a fixed delay unless the load fails first, since
                // MSG_SHOW_ERROR drops it. A later onReceivedError hides the content again.
                ref.handler.sendEmptyMessageDelayed(MSG_SHOW_CONTENT, RELOAD_DELAY_MS);
                break;
            default:
                break;
            }
        }
    }
}
