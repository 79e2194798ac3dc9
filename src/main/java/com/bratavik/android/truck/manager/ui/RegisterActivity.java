package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.AuthApi2;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.AuthCodeResponse;
import com.bratavik.android.truck.manager.net.entity.RegisterResponse;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.GeneralWebActivity;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.view.CountTimerView;

import app.monitor.Analytics;

/**
 * Registration: user name, phone number and the verify code sent to that phone. The user must
 * accept the service and privacy terms first. On success the screen closes with RESULT_OK and the
 * user signs in on the login screen.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_PHONE = "phone";

    /**
     * The verify code can be asked for again after 60 seconds.
     */
    private static final long AUTH_CODE_INTERVAL = 60000L;

    EditText mInputAccount;
    EditText mInputPhone;
    CountTimerView mAuthCode;
    EditText mInputAuthCode;
    TextView mConfirm;
    TextView mErrorMessage;
    CheckBox mReadCheckbox;
    TextView mServiceProtocol;
    TextView mPrivacyProtocol;

    private boolean requesting;

    /**
     * @param phone phone number to fill in, may be null
     */
    public static void start(Activity activity, String phone) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        TitleBar titleBar = TitleBar.create(this);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);

        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            mInputPhone.setText(phone);
        }
        // The countdown starts only once a phone number is given; it disables the view until it
        // ends, so the code is not asked for twice.
        mAuthCode.setRepeatLabel(getString(R.string.label_send_again));
        mAuthCode.setCanAutoStartWhenOnclick(false);
        mAuthCode.initTimer(AUTH_CODE_INTERVAL, 1000L);
        mAuthCode.setTimerClickListener(this);
        mConfirm.setOnClickListener(this);
        mServiceProtocol.setOnClickListener(this);
        mPrivacyProtocol.setOnClickListener(this);
        mErrorMessage.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        if (v == mAuthCode) {
            sendVerifyCode();
        } else if (v == mConfirm) {
            register();
        } else if (v == mServiceProtocol) {
            openWebPage(AppUrls.getUserAgreementUrl(BaseApplication.application));
        } else if (v == mPrivacyProtocol) {
            openWebPage(AppUrls.getPrivacyPolicyUrl(BaseApplication.application));
        }
    }

    private void openWebPage(String url) {
        Intent intent = BaseActivity.createIntent(this, GeneralWebActivity.class);
        intent.putExtras(InnerWebViewActivity.createIntent(this, url).getExtras());
        startActivity(intent);
    }

    private void showError(int resId) {
        mErrorMessage.setText(resId);
        mErrorMessage.setVisibility(View.VISIBLE);
    }

    private void showError(String message) {
        mErrorMessage.setText(message);
        mErrorMessage.setVisibility(View.VISIBLE);
    }

    private void sendVerifyCode() {
        final String phone = mInputPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showError(R.string.hint_input_phone);
            return;
        }
        mErrorMessage.setVisibility(View.GONE);
        mAuthCode.startIfReady();
        AuthApi2.sendVerifyCode(this, phone, new BaseApi.ResponseCallback<AuthCodeResponse>() {
            @Override
            public void onResult(int code, AuthCodeResponse response) {
                if (isDestroyedOrFinishing()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    ToastUtils.showMessage(RegisterActivity.this,
                            getString(R.string.label_auth_code_send_complete, AppUtils.lastNChars(phone, 4)));
                } else if (response != null) {
                    showError(response.getMessage());
                } else {
                    ToastUtils.showShortRes(RegisterActivity.this, R.string.msg_network_error);
                }
            }

            @Override
            public void onError2(int code, Throwable error) {
                if (!isDestroyedOrFinishing()) {
                    ToastUtils.showErrorByCode(RegisterActivity.this, code);
                }
            }
        });
    }

    private void register() {
        if (requesting) {
            return;
        }
        String userName = mInputAccount.getText().toString().trim();
        String phone = mInputPhone.getText().toString().trim();
        String verifyCode = mInputAuthCode.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showError(R.string.label_username_error);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showError(R.string.hint_input_phone);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            showError(R.string.label_input_valid_auth_code);
            return;
        }
        if (!mReadCheckbox.isChecked()) {
            showError(R.string.label_accept_terms_first);
            return;
        }
        mErrorMessage.setVisibility(View.GONE);
        requesting = true;
        showProgressDialog(this, true);
        AuthApi2.register(this, userName, phone, verifyCode, new BaseApi.ResponseCallback<RegisterResponse>() {
            @Override
            public void onResult(int code, RegisterResponse response) {
                requesting = false;
                if (isDestroyedOrFinishing()) {
                    return;
                }
                dismissProgressDialog();
                if (response != null && response.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else if (response != null) {
                    showError(response.getMessage());
                } else {
                    ToastUtils.showShortRes(RegisterActivity.this, R.string.msg_network_error);
                }
            }

            @Override
            public void onError2(int code, Throwable error) {
                requesting = false;
                if (!isDestroyedOrFinishing()) {
                    dismissProgressDialog();
                    ToastUtils.showErrorByCode(RegisterActivity.this, code);
                }
            }
        });
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_register);
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onDestroy() {
        mAuthCode.cancelTimer();
        super.onDestroy();
    }
}
