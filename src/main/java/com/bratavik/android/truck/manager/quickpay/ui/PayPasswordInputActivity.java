package com.bratavik.android.truck.manager.quickpay.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.cashdesk.net.PayApi;
import com.bratavik.android.truck.manager.quickpay.net.entity.TransStatusResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.WeBankPayPasswordEntity;
import com.bratavik.android.truck.manager.quickpay.net.entity.WeBankPayResultResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.WePaySecurityResponse;
import com.bratavik.android.truck.manager.quickpay.net.proxy.ProxyCallback;
import com.bratavik.android.truck.manager.quickpay.pay.PayUtils;
import com.bratavik.android.truck.manager.ui.password.PasswordInputHelper;
import com.bratavik.android.truck.manager.ui.password.PasswordValidator;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.melvitix.powerenter.PEEditText;

/**
 * WeBank ("WEPAY") pay password screen of the check stand. The password is encrypted with the
 * key from the cash desk's security call and sent with the pay request; the outcome goes back to
 * the check stand as "pay_result" (1 paid, 2 failed, 3 not settled), "error_desc" and
 * "return_url". A BaseQuickPayFragment (with no fragments of its own), as the cash desk's replies
 * reach only those.
 */
public class PayPasswordInputActivity extends BaseQuickPayFragment implements View.OnClickListener {

    private static final String EXTRA_PAY_NAME = "pay_name";
    private static final String EXTRA_TRANSLATE_ID = "translate_id";
    private static final String EXTRA_PAY_TOKEN = "pay_token";
    private static final String EXTRA_TRUCK_TOKEN = "truck_token";
    private static final String EXTRA_PAY_MONEY = "pay_money";

    private static final int PAY_RESULT_SUCCEED = 1;
    private static final int PAY_RESULT_FAILED = 2;
    private static final int PAY_RESULT_RESOLVING = 3;

    private PEEditText mPassword;
    private TextView mConfirm;
    private PasswordValidator passwordValidator;
    private ProgressDialog progressDialog;

    private String translateId;
    private String payToken;
    private String truckToken;
    private long payMoney;

    public static void start(Fragment fragment, String payName, String translateId, String payToken,
                             String truckToken, long payMoney) {
        Intent intent = new Intent(fragment.getActivity(), PayPasswordInputActivity.class);
        intent.putExtra(EXTRA_PAY_NAME, payName);
        intent.putExtra(EXTRA_TRANSLATE_ID, translateId);
        intent.putExtra(EXTRA_PAY_TOKEN, payToken);
        intent.putExtra(EXTRA_TRUCK_TOKEN, truckToken);
        intent.putExtra(EXTRA_PAY_MONEY, payMoney);
        fragment.startActivityForResult(intent, QuickPayCheckStandFragment.REQUEST_PAY_RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_bank_pay);

        Intent intent = getIntent();
        translateId = intent.getStringExtra(EXTRA_TRANSLATE_ID);
        payToken = intent.getStringExtra(EXTRA_PAY_TOKEN);
        truckToken = intent.getStringExtra(EXTRA_TRUCK_TOKEN);
        payMoney = intent.getLongExtra(EXTRA_PAY_MONEY, 0L);

        TitleBar titleBar = TitleBar.attach(this);
        String payName = intent.getStringExtra(EXTRA_PAY_NAME);
        titleBar.setTitle(TextUtils.isEmpty(payName) ? getString(R.string.title_g7_qucikpay_check_stand) : payName, TitleBar.POS_MIDDLE);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });

        passwordValidator = new PasswordInputHelper(this);
        mPassword = (PEEditText) findViewById(R.id.deal_password);
        mPassword.setup(passwordValidator.createConfig(), this);
        mPassword.startInput();
        mConfirm = (TextView) findViewById(R.id.btn_confirm);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        if (!passwordValidator.validate(mPassword)) {
            ToastUtils.show(this, passwordValidator.getErrorMessage());
            return;
        }
        mConfirm.setEnabled(false);
        progressDialog = DialogUtils.createLoadingDialog(this, false);
        PayApi.requestWePaySecurity(this, truckToken, payToken, new ProxyCallback<WePaySecurityResponse>() {
            @Override
            public void onResponse(int status, WePaySecurityResponse response) {
                if (isFinishing()) {
                    return;
                }
                if (PayUtils.isSuccessCode(status) && response != null && !TextUtils.isEmpty(response.getPublicKey())) {
                    pay(response);
                } else {
                    stopLoading();
                    PayUtils.showServerError(PayPasswordInputActivity.this);
                }
            }

            @Override
            public void onError(int errorCode, Throwable error) {
                if (isFinishing()) {
                    return;
                }
                stopLoading();
                PayUtils.showPayError(PayPasswordInputActivity.this, errorCode);
            }
        });
    }

    private void pay(WePaySecurityResponse security) {
        mPassword.setPublicKey(security.getPublicKey());
        mPassword.setPEEncryptFactor(security.getDivisor());
        String pin = mPassword.getEncryptedValue(String.valueOf(security.getTimeStamp()));
        if (TextUtils.isEmpty(pin)) {
            stopLoading();
            PayUtils.showServerError(this);
            return;
        }
        WeBankPayPasswordEntity password = new WeBankPayPasswordEntity();
        password.setPin(pin);
        password.setCfyj(security.getDivisor());
        PayApi.requestWeBankPay(this, translateId, truckToken, payToken, payMoney, password,
                new ProxyCallback<WeBankPayResultResponse>() {
                    @Override
                    public void onResponse(int status, WeBankPayResultResponse response) {
                        if (isFinishing()) {
                            return;
                        }
                        stopLoading();
                        if (!PayUtils.isSuccessCode(status) || response == null) {
                            String message = response != null ? response.getMessage() : null;
                            finishWithResult(PAY_RESULT_FAILED, message, null);
                        } else if (TransStatusResponse.PAY_STATUS_SUCCESS.equals(response.getPayStatus())) {
                            finishWithResult(PAY_RESULT_SUCCEED, null, response.getReturnUrl());
                        } else if (TransStatusResponse.PAY_STATUS_FAIL.equals(response.getPayStatus())) {
                            finishWithResult(PAY_RESULT_FAILED, response.getMessage(), response.getReturnUrl());
                        } else {
                            finishWithResult(PAY_RESULT_RESOLVING, response.getMessage(), response.getReturnUrl());
                        }
                    }

                    @Override
                    public void onError(int errorCode, Throwable error) {
                        if (isFinishing()) {
                            return;
                        }
                        stopLoading();
                        PayUtils.showPayError(PayPasswordInputActivity.this, errorCode);
                    }
                });
    }

    private void stopLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        mConfirm.setEnabled(true);
        mPassword.clear();
    }

    private void finishWithResult(int payResult, String errorDesc, String returnUrl) {
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_desc", errorDesc);
        data.putExtra("return_url", returnUrl);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        stopLoading();
        mPassword.destroy();
        super.onDestroy();
    }

    @Override
    protected Fragment getCurrentFragment() {
        return null;
    }

    @Override
    protected int getContainerId() {
        return 0;
    }
}
