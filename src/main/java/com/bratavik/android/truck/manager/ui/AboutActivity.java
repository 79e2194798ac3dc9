/*
 * Runs the "about" screen. It embeds a web page, using the enterprise URL or the normal URL as
 * EnvUtils decides, and shows the version text and rows for upgrade, contact and the policy pages.
 * Web load failures go through MainHandler messages. An error shows NetErrorPage, and its reload
 * button posts MSG_RELOAD. That message loads the URL again and, one second later, shows the web
 * container unless MSG_SHOW_ERROR arrives first and removes that pending message. An upgrade check
 * makes its row unclickable until onSuccess, onError or onCancel makes it clickable again.
 * onCreate must bind the views through ButterKnife before anything uses them.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.VersionManagerHelper;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.UpgradeInfoEntity;
import com.bratavik.android.truck.manager.net.entity.UpgradeInfoResponse;
import com.bratavik.android.truck.manager.storage.ResourceInterceptor;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.view.ContactServiceDialog;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;
import com.bratavik.android.truck.manager.view.NetErrorPage;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.GeneralWebActivity;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.NetworkUtils;
import app.common.WeakHandler;
import app.monitor.Analytics;

public class AboutActivity extends BaseActivity implements VersionManagerHelper.UpgradeResultListener,
    DialogInterface.OnCancelListener {

    /**
     * What codes MainHandler switches on; MSG_SHOW_ERROR and MSG_SHOW_WEB compete, and whichever
     * runs last decides whether the error page or the web page is visible.
     */
    private static final int MSG_SHOW_ERROR = 1;

    private static final int MSG_SHOW_WEB = 2;

    private static final int MSG_RELOAD = 3;

    /**
     * Gives the reloaded page this long to fail: onReceivedError posts MSG_SHOW_ERROR, which
     * removes the delayed MSG_SHOW_WEB before it can hide the error page.
     */
    private static final int RELOAD_DELAY_MS = 1000;

    private final static int DEFAULT_GRAVITY = Gravity.CENTER;

    @BindView(R.id.header_layout)
    RelativeLayout mHeaderLayout;

    @BindView(R.id.version_info)
    TextView mVersionInfo;

    @BindView(R.id.version_code)
    TextView mVersionCode;

    @BindView(R.id.upgrade_settings)
    MyTruckManagerItemView mUpgradeSettings;

    @BindView(R.id.contact_us)
    MyTruckManagerItemView mContactUs;

    @BindView(R.id.tv_user_privacy)
    MyTruckManagerItemView tv_user_privacy;

    @BindView(R.id.tv_user_protocol)
    MyTruckManagerItemView tv_user_protocol;

    @BindView(R.id.tv_user_simple_privacy)
    MyTruckManagerItemView tv_user_simple_privacy;

    @BindView(R.id.net_error)
    NetErrorPage mErrorView;

    @BindView(R.id.about_page)
    FrameLayout mWebContainer;

    /**
     * Created in onCreate and null before it, which is why onPause and onResume check it.
     */
    private CompatWebView mWebHelper;

    /**
     * Fetches upgrade info and shows the upgrade dialog; built in onCreate and used only after the
     * user taps the upgrade row.
     */
    private VersionManagerHelper mPresenter;

    /**
     * Every message is posted to this handler, so removeMessages(MSG_SHOW_WEB) can cancel a
     * pending show that MSG_RELOAD queued.
     */
    protected MainHandler mHandler = new MainHandler(this);

    /**
     * A static nested class holds no implicit reference to the activity; dispatchMessage is handed
     * the activity as a parameter instead.
     */
    private static class MainHandler extends WeakHandler<AboutActivity> {

        MainHandler(AboutActivity t) {
            super(t);
        }

        @Override
        public void dispatchMessage(AboutActivity activity, Message msg) {
            switch (msg.what) {
                case MSG_SHOW_ERROR:
                    // Dropping a pending MSG_SHOW_WEB keeps a failed reload from hiding the error
                    // page one second later.
                    activity.mHandler.removeMessages(MSG_SHOW_WEB);
                    activity.showLoadError();
                    break;
                case MSG_RELOAD:
                    //重新加载，主线程中弹出web loading，并将二次执行延时发送
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.showProgressDialog(activity);
                        activity.mWebHelper
                                .postUrl(EnvUtils.isEnterpriseUser() ? AppUrls.getEnterpriseWebUrl(activity) : AppUrls
                                        .getNormalWebUrl(activity));
                        // Optimistic: unless an error message removes it first, the web container
                        // reappears after 1000 ms even if the page has not finished loading.
                        activity.mHandler.sendEmptyMessageDelayed(MSG_SHOW_WEB, RELOAD_DELAY_MS);
                    } else {
                        ToastUtils.showShortRes(activity, R.string.label_net_work_not_available);
                    }
                    break;
                case MSG_SHOW_WEB:
                    //显示页面并取消报错页面显示
                    activity.mErrorView.setVisibility(View.GONE);
                    activity.mWebHelper.getContainer().setVisibility(View.VISIBLE);
                // MSG_SHOW_WEB has no break, so it falls into default, which only breaks.
                default:
                    break;
            }
        }
    }

    /**
     * Used for MSG_SHOW_ERROR: hides the progress dialog, then swaps the web container out for the
     * error page.
     */
    private void showLoadError() {
        hideLoading();
        mErrorView.setVisibility(View.VISIBLE);
        mWebHelper.getContainer().setVisibility(View.GONE);
    }

    private void showContactDialog() {
        ComponentUtils.showDialog(ContactServiceDialog.newInstance(getString(R.string.label_contact_custom_service_content)),
                getSupportFragmentManager(), "ContactServiceDialog");
    }

    /**
     * Disabling the row stops repeated requests. The progress dialog, the request returned by
     * fetchUpgradeInfo and this activity (as OnCancelListener) go together to
     * DialogUtils.bindCancelListener, and onCancel makes the row clickable again.
     */
    private void checkUpgrade() {
        mUpgradeSettings.setClickable(false);
        DialogUtils.bindCancelListener(showProgressDialog(this, true), mPresenter.fetchUpgradeInfo(this), this);
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * A null response shows nothing. A failed response shows its message and code in a toast. On
     * success, a version code above 3890 hands the response to the presenter's upgrade dialog: for
     * example 3891 shows the upgrade dialog, while 3890 or null data shows the "current version is
     * latest" dialog.
     */
    @Override
    public void onSuccess(UpgradeInfoResponse response) {
        if (!isActive()) {
            mUpgradeSettings.setClickable(true);
            hideLoading();
        }
        if (response != null) {
            if (response.isSuccess()) {
                final UpgradeInfoEntity upgradeInfo = response.getData();
                // 3890 is the same build number that onCreate writes into mVersionCode.
                if (upgradeInfo != null && upgradeInfo.getVersionCode() > 3890) {
                    mPresenter.showUpgradeDialog(response);
                } else {
                    final SimpleMessageDialog dialog = new SimpleMessageDialog();
                    dialog.setMessage(getString(R.string.msg_current_version_is_latest));
                    ComponentUtils.showDialog(dialog, getSupportFragmentManager(), logTag);
                }
            } else {
                showErrorToast(response.getMessage(), response.getCode());
            }
        }
    }

    /**
     * Every resource lookup of this activity, including string and layout inflation, goes through
     * UiUtility.resetFontScale.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        return UiUtility.resetFontScale(resources);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_about_us);
    }

    /**
     * Called when the upgrade progress dialog is cancelled; it only restores the row's
     * clickability.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        mUpgradeSettings.setClickable(true);
    }

    /**
     * Order matters here. Binding comes first because every later step uses the bound views, and
     * the web client is attached before postUrl so the first load already reports start, finish
     * and error.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        ButterKnife.bind(this);
        final String url;
        if (EnvUtils.isEnterpriseUser()) {
            url = AppUrls.getEnterpriseWebUrl(this);
        } else {
            url = AppUrls.getNormalWebUrl(this);
        }

        // The chosen URL is passed to chooseWebView as well as loaded, so the enterprise and
        // normal pages both decide which web view implementation is created.
        mWebHelper = CompatWebView.create(this, CompatWebView.chooseWebView(this, url));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout
                .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mWebContainer.addView(mWebHelper.getContainer(), params);

        TitleBar titleBar = TitleBar.createThemed(this);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                AboutActivity.this.onBackPressed();
            }
        });
        titleBar.setTitle(getString(R.string.label_settings_about), TitleBar.POS_MIDDLE);

        // Reloading goes through the handler so the MSG_RELOAD and MSG_SHOW_WEB sequence is the
        // same one used for every retry.
        mErrorView.setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                mHandler.sendEmptyMessage(MSG_RELOAD);
            }
        });

        mPresenter = new VersionManagerHelper(this, getSupportFragmentManager());


        // A page start shows the progress dialog and a finish hides it; an error also hides it and
        // switches to the error page through the handler.
        ResourceInterceptor client = new ResourceInterceptor(this) {
            @Override
            public void onPageFinished(CompatWebView view, String url) {
                hideLoading();
            }

            @Override
            public void onPageStarted(CompatWebView view, String url, Bitmap favicon) {
                showProgressDialog(AboutActivity.this);
            }

            @Override
            public void onReceivedError(CompatWebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideLoading();
                // Posted rather than calling showLoadError directly, so the MSG_SHOW_ERROR case
                // also removes any pending MSG_SHOW_WEB.
                mHandler.sendEmptyMessage(MSG_SHOW_ERROR);
            }
        };


        mWebHelper.setWebViewClient(client);
        mWebHelper.postUrl(url);
        mWebHelper.getContainer().setBackgroundColor(Color.TRANSPARENT);

        // Arguments are row, top line visible, bottom line visible, label and icon; upgrade and
        // contact form one group with a top line on the first row and a bottom line on the last.
        setupItem(mUpgradeSettings, true, false, R.string.label_settings_version_upgrade,
                R.drawable.ic_my_update);
        setupItem(mContactUs, false, true, R.string.label_contact_us,
                R.drawable.ic_my_contact);
        // Icon 0 is passed for the policy rows, which have no drawable.
        setupItem(tv_user_protocol, true, false, R.string.label_user_protocol, 0);
        setupItem(tv_user_privacy, false, true, R.string.label_user_privacy, 0);
        setupItem(tv_user_simple_privacy, false, true, R.string.label_user_simple_privacy, 0);


        // The version name and build number are fixed strings here, not read from BuildConfig.
        mVersionInfo.setText(getString(R.string.label_about_version, "4.1.9"));
        mVersionCode.setText("BuildNumber:3890");

    }

    /**
     * tophide and bottomHide go straight to setTopLineVisible and setBottomLineVisible, so true
     * makes the line visible.
     */
    private void setupItem(MyTruckManagerItemView itemView, boolean tophide, boolean bottomHide, int label, int icon) {
        itemView.setTopLineVisible(tophide);
        itemView.setBottomLineVisible(bottomHide);
        itemView.setItemLabel(label);
        itemView.setItemIcon(icon);
    }

    /**
     * A failed upgrade request hides the progress dialog, makes the row clickable again and shows
     * the shared network error.
     */
    @Override
    public void onError(String error) {
        hideLoading();
        mUpgradeSettings.setClickable(true);
        showNetworkError();
    }

    /**
     * Marks the title event as handled and closes the screen.
     */
    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        finish();
    }

    /**
     * Loading is hidden before the web view and its timers pause; onResume resumes both after
     * super.onResume.
     */
    @Override
    public void onPause() {
        hideLoading();
        if (mWebHelper != null) {
            mWebHelper.onPause();
            mWebHelper.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebHelper != null) {
            mWebHelper.onResume();
            mWebHelper.resumeTimers();
        }
    }

    /**
     * The row id selects the action. The three policy rows open GeneralWebActivity with the extras
     * built by InnerWebViewActivity.createIntent, and every click is reported to Analytics after
     * the switch.
     */
    @OnClick({R.id.contact_us, R.id.upgrade_settings, R.id.tv_user_privacy, R.id.tv_user_protocol,
         R.id.tv_user_simple_privacy})
    public void performClick(View view) {
        switch (view.getId()) {
            case R.id.contact_us:
                showContactDialog();
                break;
            case R.id.upgrade_settings:
                checkUpgrade();
                break;
            case R.id.tv_user_protocol:
                // Only the extras of InnerWebViewActivity's intent are used; the activity that
                // starts is the GeneralWebActivity one.
                Intent intent1 = BaseActivity.createIntent(this, GeneralWebActivity.class);
                Bundle bundle1 = InnerWebViewActivity.createIntent(this, AppUrls.getProtocolUrl(BaseApplication
                        .application)).getExtras();
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.tv_user_privacy:
                Intent intent2 = BaseActivity.createIntent(this, GeneralWebActivity.class);
                Bundle bundle2 = InnerWebViewActivity
                        .createIntent(this, AppUrls.getPrivacyUrl(BaseApplication.application)).getExtras();
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.tv_user_simple_privacy:
                Intent intent3 =
                    BaseActivity.createIntent(this, GeneralWebActivity.class);
                // The short privacy summary uses a fixed URL instead of an AppUrls lookup.
                Bundle bundle3 =
                    InnerWebViewActivity.createIntent(this,
                            "https://static.cdn.example/privacy/app-android-abstract.html").getExtras();
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
            default:
                break;
        }
        Analytics.onViewClicked(view);
    }

    /**
     * Reports the back press before the default handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
