/*
 * Shows the account authorization screen: a web page from AppUrls.getAccountAuthUrl with a
 * JavaScript bridge exposed as "native", plus a button that toggles temporary authorization. start
 * hides the button. startForResult passes "has_auth", and the button's label and selected state
 * reflect it. A tap sends BaseApi.setTempAuth with the opposite of the current state. onResult
 * toasts the outcome, stores it in mHasAuth, sets result code 1002 with "has_auth" and finishes.
 * Going back also returns 1002 with the last mHasAuth.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.UserAuthEntity;
import com.bratavik.android.truck.manager.net.entity.UserAuthResponse;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.jsbridge.NativeJsHandler;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import app.monitor.Analytics;

public class AccountAuthActivity extends BaseActivity implements BaseApi.ResponseCallback<UserAuthResponse> {

    @BindView(R.id.fl_web_container)
    FrameLayout mFlWebContainer;

    @BindView(R.id.bt_auth)
    Button mBtAuth;

    /**
     * When true, the auth button is hidden and never initialised.
     */
    public static final String HIDE_BUTTON_EXTRA = "hide_button";

    private CompatWebView mWebHelper;

    /**
     * Last known authorization state, returned under "has_auth" with result code 1002 on back
     * press and after a successful response.
     */
    private boolean mHasAuth;

    /**
     * Reads mWebHelper, so it must run after CompatWebView.create; setupWebView calls it only
     * after that.
     */
    private NativeJsHandler createNativeBridge() {
        return new NativeJsHandler(this, getSupportFragmentManager(), mWebHelper);
    }

    private final static int DEFAULT_GRAVITY = Gravity.CENTER;

    /**
     * 账号授权页面
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AccountAuthActivity.class);
        intent.putExtra(HIDE_BUTTON_EXTRA, true);
        activity.startActivity(intent);
    }

    /**
     * 账号授权页面,带回调结果有返回码
     */
    public static void startForResult(Activity activity, boolean hasAuth, int requestCode) {
        Intent intent = new Intent(activity, AccountAuthActivity.class);
        intent.putExtra("has_auth", hasAuth);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Ignored unless the activity is resumed. A null response shows the network error, and a
     * failure shows the server message; both keep the page open. Success with data toasts the
     * outcome, then returns and finishes. For example, hasTempAuth() true gives the success toast,
     * a cancel-auth button and the result has_auth=true. Success with null data only hides the
     * progress dialog.
     */
    @Override
    public void onResult(int reqId, UserAuthResponse response) {
        if (!isResumed2()) {
            return;
        }
        hideLoading();
        if (response != null) {
            if (response.isSuccess()) {
                UserAuthEntity userAuthEntity = response.getData();
                if (userAuthEntity != null) {
                    if (userAuthEntity.hasTempAuth()) {
                        //临时授权成功
                        ToastUtils.showShortRes(this, R.string.label_auth_success);
                    } else {
                        //未授权
                        ToastUtils.showShortRes(this, R.string.label_auth_fail);
                    }
                    // Updates mHasAuth before setResult, so the returned extra carries the new
                    // state.
                    updateAuthButton(userAuthEntity.hasTempAuth());
                    // 回传授权状态
                    setResult(1002, new Intent().putExtra("has_auth", mHasAuth));
                    // 关闭账号授权页面
                    finish();
                }
            } else {
                ToastUtils.showMessage(this, response.getMessage());
            }
        } else {
            ToastUtils.showShortRes(this, R.string.msg_network_error);
        }
    }

    /**
     * Calls super first, then does the same resumed check as onResult before hiding the progress
     * dialog and showing the network error.
     */
    @Override
    public void onError2(int reqId, Throwable error) {
        super.onError2(reqId, error);
        if (!isResumed2()) {
            return;
        }
        hideLoading();
        ToastUtils.showShortRes(this, R.string.msg_network_error);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_account_auth);
    }

    /**
     * Overridden with an empty body, so title events do nothing here.
     */
    @Override
    public void onEventMainThread(TitleHolder holder) {

    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        setResult(1002, new Intent().putExtra("has_auth", mHasAuth));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_auth);
        ButterKnife.bind(this);
        setupTitleBar();
        setupWebView();

        // Both stay false when there is no intent or the extras are absent.
        boolean hideButton = false;
        boolean hasAuth = false;
        //获取授权参数
        Intent intent = getIntent();
        if (intent != null) {
            hasAuth = intent.getBooleanExtra("has_auth", false);
            hideButton = intent.getBooleanExtra(HIDE_BUTTON_EXTRA, false);
        }

        // Through start the button is hidden and updateAuthButton is never called, so mHasAuth
        // stays false and back returns has_auth=false.
        if (hideButton) {
            mBtAuth.setVisibility(View.GONE);
        } else {
            updateAuthButton(hasAuth);
        }
    }

    private void setupTitleBar() {
        TitleBar titleBar = TitleBar.createThemed(this);
        titleBar.setActionBarColor(getResources().getColor(R.color.C9));
        titleBar.setTextSizeAt(17, TitleBar.POS_MIDDLE);
        titleBar.setTextColorAt(getResources().getColor(R.color.NC3), TitleBar.POS_MIDDLE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                AccountAuthActivity.this.onBackPressed();
            }
        });
        titleBar.setBackIcon(R.drawable.ic_back_black);
        titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);
    }

    /**
     * Needs mFlWebContainer, so it must run after ButterKnife.bind in onCreate.
     */
    private void setupWebView() {
        String url = AppUrls.getAccountAuthUrl(this);
        mWebHelper = CompatWebView.create(this, CompatWebView.chooseWebView(this, url));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mFlWebContainer.addView(mWebHelper.getContainer(), params);
        mWebHelper.postUrl(url);
        mWebHelper.getContainer().setBackgroundColor(Color.TRANSPARENT);
        // Page scripts reach NativeJsHandler under the name "native".
        mWebHelper.addJavascriptInterface("native", createNativeBridge());
    }

    @OnClick(R.id.bt_auth)
    public void onViewClicked(View view) {
        // 按钮状态根据是否处于授权状态控制，点击时反向发起临时授权请求
        if (mBtAuth.isSelected()) {
            requestAuth(false);
        } else {
            requestAuth(true);
        }
        Analytics.onViewClicked(view);
    }

    /**
     * This activity is the callback, so the reply arrives in onResult or onError2, which hide this
     * progress dialog.
     */
    private void requestAuth(boolean auth) {
        showProgressDialog(this);
        BaseApi.setTempAuth(this, auth, this);
    }

    /**
     * The selected state mirrors the auth state; onViewClicked reads isSelected to decide which
     * request to send, and mHasAuth records the same value for the activity result.
     */
    private void updateAuthButton(boolean hasAuth) {
        mHasAuth = hasAuth;
        if (!hasAuth) {
            mBtAuth.setText(R.string.label_allow_auth);
            mBtAuth.setSelected(false);
        } else {
            mBtAuth.setText(R.string.label_cancel_auth);
            mBtAuth.setSelected(true);
        }
    }

}
