/*
 * Checks a bank account's balance after the user enters its password. The intent supplies the
 * account, user name, phone, name and a start mode, and the dialog shows the formatted account.
 * When the base class reports the password verified, queryBalance encrypts it with the session
 * keys and calls SmsCodeApi.queryAccountDetail. The first balance in the returned list then goes
 * back to the caller as a result in start mode 1, or to a newly started WeBankAccountActivity in
 * any other mode, and the dialog closes.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.net.entity.BankAccountBalanceEntity;
import com.bratavik.android.truck.manager.net.entity.BankAccountDetailEntity;
import com.bratavik.android.truck.manager.net.entity.BankAccountDetailResponse;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.SmsCodeApi;
import com.bratavik.android.truck.manager.ui.password.PasswordValidator;
import com.bratavik.android.truck.manager.ui.password.PasswordInputHelper;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.WebankPayLauncher;

import java.util.List;

/**
 * 密码输入对话框
 */
public class CheckBalanceDialogActivity extends BaseWebankPasswordDialogActivity {
    /**
     * This and the next three fields are copied from the launching intent in onCreate, and each is
     * null when its extra is missing.
     */
    private String weBankUserName;
    private String accountName;
    private String phoneNum;
    private String weBankAccount;
    /**
     * 1 makes the dialog return a result to its caller. 0, the default when the extra is absent,
     * and every other value start WeBankAccountActivity instead.
     */
    private int startMode;
    private PasswordValidator keyboard;

    @Override
    public void onEventMainThread(BusEvent event) {
        // Every bus event closes the dialog after it is handled.
        handleEvent(event);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout and injects the views, so mAccount and mPassword are
        // usable below.
        super.onCreate(savedInstanceState);
        weBankAccount = getIntent().getStringExtra("weBankAccount");
        weBankUserName = getIntent().getStringExtra("weBankUserName");
        phoneNum = getIntent().getStringExtra("phoneNum");
        accountName = getIntent().getStringExtra("name");
        startMode = getIntent().getIntExtra("start_mode", 0);
        // An empty or missing account leaves mAccount with the visibility the layout gives it.
        if (!TextUtils.isEmpty(weBankAccount)) {
            mAccount.setText(AppUtils.formatAccountNumber(this, weBankAccount));
            mAccount.setVisibility(View.VISIBLE);
        }
        keyboard = new PasswordInputHelper(this);
        mPassword.a(keyboard.createConfig(), this);
        mPassword.d();
    }

    @Override
    protected boolean checkPasswordInput() {
        return keyboard.validate(mPassword);
    }

    @Override
    protected void onPasswordInvalid() {
        showMessage(keyboard.getErrorMessage());
    }

    @Override
    protected WebankPayLauncher createSession(Context context) {
        return new WebankPayLauncher(context, "00");
    }

    @Override
    protected void onPasswordVerified() {
        queryBalance();
    }

    @Override
    protected void onCancel() {
        // Mode 1 sets RESULT_CANCELED explicitly for the waiting caller. Other modes just finish.
        switch (startMode) {
            case 1:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                finish();
                break;
        }

    }

    private void queryBalance() {
        // The session's key and factor are set before the password is read out, so the encrypted
        // value matches this session.
        mPassword.setPublicKey(webBankSession.getPublicKey());
        mPassword.setPEEncryptFactor(webBankSession.getEncryptFactor());
        String encodedPassword = mPassword.a(webBankSession.getEncryptKey());
        showLoading(this);
        SmsCodeApi.queryAccountDetail(CheckBalanceDialogActivity.this, weBankUserName, encodedPassword, weBankAccount,
                new ApiCallbacks.ResponseCallback<BankAccountDetailResponse>() {
                    @Override
                    public void onResponse(int statusCode, BankAccountDetailResponse response) {
                        // On a destroyed page the response is dropped before loading or views are
                        // touched.
                        if (isPageDestroyed()) {
                            return;
                        }
                        dismissLoading();
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            BankAccountDetailEntity bankAccountDetailEntity = response.getData();
                            // Missing data or a missing list shows a data error and then still
                            // reaches finish below.
                            if (bankAccountDetailEntity == null || bankAccountDetailEntity.getAccountList() == null) {
                                AppUtils.showDataError(CheckBalanceDialogActivity.this);
                            } else {
                                List<BankAccountBalanceEntity> accountList = bankAccountDetailEntity.getAccountList();
                                String accountBalance="";
                                // Only the first account's balance is used. An empty list shows
                                // the failure message and finishes early, so no result is set and
                                // no screen is started.
                                if (accountList.size()>0) {
                                    accountBalance = accountList.get(0).getBalance();
                                } else {
                                    showMessage(getString(R.string.msg_get_webank_banlance_failed));
                                    finish();
                                    return;
                                }
                                switch (startMode) {
                                    case 1:
                                        setAccountResult(weBankAccount, accountName, phoneNum, accountBalance, weBankUserName);
                                        break;
                                    default:
                                        startAccountActivity(weBankAccount, accountName, phoneNum, accountBalance, weBankUserName);
                                        break;
                                }
                            }
                            // After a successful response the dialog finishes whether the data
                            // were usable or not. An unsuccessful response keeps it open so the
                            // user can try again.
                            finish();
                        } else {
                            handleResponseError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        if (isPageDestroyed()) {
                            return;
                        }
                        // Network failures also keep the dialog open after the loading indicator
                        // is dismissed.
                        dismissLoading();
                        handleNetworkFailure();
                    }
                });
    }


    /**
     * Starts the account screen with the five values. The extra keys differ from the incoming
     * ones, for example "account" instead of "weBankAccount" and "username" instead of
     * "weBankUserName".
     */
    private void startAccountActivity(String weBankAccount, String accountName, String phoneNum, String accountBalance, String weBankUserName) {
        Intent intent = new Intent(this, WeBankAccountActivity.class);
        intent.putExtra("account", weBankAccount);
        intent.putExtra("name", accountName);
        intent.putExtra("phone_number", phoneNum);
        intent.putExtra("account_balance", accountBalance);
        intent.putExtra("username", weBankUserName);
        startActivity(intent);
    }

    /**
     * Carries the same extras as startAccountActivity but returns them through setResult with
     * RESULT_OK. The intent's target class is not started here.
     */
    private void setAccountResult(String weBankAccount, String accountName, String phoneNum, String accountBalance, String weBankUserName) {

        Intent intent = new Intent(this, WeBankAccountActivity.class);
        intent.putExtra("account", weBankAccount);
        intent.putExtra("name", accountName);
        intent.putExtra("phone_number", phoneNum);
        intent.putExtra("account_balance", accountBalance);
        intent.putExtra("username", weBankUserName);
        setResult(RESULT_OK, intent);
    }
}
