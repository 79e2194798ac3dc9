/*
 * Runs a screen where the user enters a trade password and an SMS code before an action defined by
 * a subclass runs. On create it loads the bank account through BillApi, shows the phone hint and
 * builds a WebankPayLauncher session. Both buttons first validate the password. They then either
 * use an already bound session or query the account again and continue from the launcher's
 * onPassed callback. Requesting a code encrypts the password with keys taken from the session,
 * keeps the returned smsSeq and starts a 60-second countdown. Two text watchers and the isCounting
 * flag together decide when each button is enabled.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.net.entity.BankAccountInfoEntity;
import com.bratavik.android.truck.manager.net.entity.BankAccountInfoResponse;
import com.bratavik.android.truck.manager.net.entity.SMSVerificationCodeResponse;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.BillApi;
import com.bratavik.android.truck.manager.net.request.SmsCodeApi;
import com.bratavik.android.truck.manager.ui.password.PasswordValidator;
import com.bratavik.android.truck.manager.ui.password.PasswordInputHelper;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.utils.WebankPayLauncher;
import com.bratavik.android.truck.manager.utils.WebankPayLauncher.WeBankCallback;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.melvitix.powerenter.PEEditText;

public abstract class BaseSMSCheckCodeActivity extends BaseActivity {

    @InjectView(R.id.deal_password)
    PEEditText mPassword;
    @InjectView(R.id.check_code)
    EditText mCheckCode;
    @InjectView(R.id.btn_get_check_code)
    TextView mBtnGetCheckCode;
    @InjectView(R.id.btn_confirm)
    TextView mBtnConfirm;
    @InjectView(R.id.label_phone)
    TextView mPhoneLabel;
    /**
     * Set while the countdown runs. The password watcher reads it, so typing does not re-enable
     * the get-code button before the timer's onFinish clears it.
     */
    private boolean isCounting = false;
    /**
     * Kept so onDestroy can cancel it. Each startCountDown replaces it with a new timer.
     */
    private CheckCodeCountDownTimer countDownTimer;
    /**
     * Holds the password rules. validate decides whether a button may proceed, and getErrorMessage
     * supplies the toast text when it may not.
     */
    private PasswordValidator keyboard;
    /**
     * Stays null until the first successful account query creates it, and is reused afterwards.
     * This is why the click handlers check for null before calling isBound.
     */
    private WebankPayLauncher webBankSession;
    /**
     * Names the SMS code last sent; the payment confirm sends it with the code.
     */
    private String smsSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_layout);
        // Injection must come after setContentView so the ids resolve, and before initView, which
        // uses the injected fields.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        TitleBar titleBar = TitleBar.get(this);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSMSCheckCodeActivity.this.onBackPressed();
            }
        });

        titleBar.setTitle(getTitleText(), TitleBar.POS_MIDDLE);

        keyboard = new PasswordInputHelper(this);
        mPassword.a(keyboard.createConfig(), this);
        mPassword.d();
        mPassword.addTextChangedListener(passwordWatcher);
        mCheckCode.addTextChangedListener(checkCodeWatcher);
        mBtnConfirm.setText(getConfirmButtonText());
        // Runs after both watchers are attached, so the confirm button starts disabled before any
        // text is typed.
        resetInputState();
        // No callback is passed, so this first query only fills the phone hint and creates the
        // session; no action is queued to follow it.
        queryBankAccount(null);
    }

    private void queryBankAccount(final WeBankCallback callback) {
        BillApi.getBankAccountInfo(this, new ApiCallbacks.ResponseCallback<BankAccountInfoResponse>() {
            @Override
            public void onResponse(int statusCode, BankAccountInfoResponse response) {
                // Once the page is destroyed its views may be gone, so the result is dropped. A
                // null response is ignored without any message.
                if (isPageDestroyed() || response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    BankAccountInfoEntity info = response.getData();
                    if (info == null) {
                        AppUtils.showDataError(BaseSMSCheckCodeActivity.this);
                    } else {
                        showPhoneHint(info);
                        // The session is built only from the first account info. Later queries
                        // reuse it and only call start again with the new callback.
                        if (webBankSession == null) {
                            webBankSession = new WebankPayLauncher(
                                BaseSMSCheckCodeActivity.this, info.getWeBankAccount(),
                                info.getWeBankUsername());
                        }
                        // The caller's callback is handed on here, so the click handlers' onPassed
                        // continuation is reached through this call.
                        webBankSession.start(callback);
                    }
                } else {
                    handleResponseError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if (isPageDestroyed()) {
                    return;
                }
                showNetworkError();
            }
        });
    }

    protected void resetInputState() {
        mBtnConfirm.setEnabled(false);
        mPassword.d();
    }

    private void requestSmsCode() {
        // Disabled before the request so a second tap cannot start another one. It is re-enabled
        // only on failure, because on success the countdown keeps it disabled.
        mBtnGetCheckCode.setEnabled(false);
        showLoading(this);
        // webBankSession is used without a null check. Callers reach this point only after
        // isBound() returned true or from onPassed of a session that queryBankAccount has just
        // created.
        SmsCodeApi.sendSmsCode(this, webBankSession.getPhoneNumber(), getEncryptedPassword(),
            new ApiCallbacks.ResponseCallback<SMSVerificationCodeResponse>() {
                @Override
                public void onResponse(int statusCode,
                        SMSVerificationCodeResponse verificationCodeResponse) {
                    if (isPageDestroyed()) {
                        return;
                    }

                    dismissLoading();
                    if (verificationCodeResponse == null) {
                        return;
                    }

                    if (verificationCodeResponse.isSuccess()) {
                        // A success response without data leaves smsSeq null, and getSmsSeq then
                        // returns null to the subclass.
                        smsSeq = verificationCodeResponse.getData() == null ? null : verificationCodeResponse.getData().getSmsSeq();
                        // 60 * 1000 = 60000 ms with 1000 ms ticks, so the button label counts
                        // whole seconds down from about 60.
                        startCountDown(60 * 1000);
                    } else {
                        handleResponseError(verificationCodeResponse.getMessage(), verificationCodeResponse.getCode());
                        mBtnGetCheckCode.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error) {
                    if (isPageDestroyed()) {
                        return;
                    }
                    dismissLoading();
                    showNetworkError();
                    mBtnGetCheckCode.setEnabled(true);
                }
            });
    }

    /**
     * The public key and encrypt factor are set first, so the value read out below uses this
     * session's keys. Each call sets them again from the current session.
     */
    protected String getEncryptedPassword() {
        mPassword.setPublicKey(webBankSession.getPublicKey());
        mPassword.setPEEncryptFactor(webBankSession.getEncryptFactor());
        return mPassword.a(webBankSession.getEncryptKey());
    }

    /**
     * Null until a code request succeeds with data. Subclasses can read it in onVerified together
     * with getEncryptedPassword.
     */
    protected String getSmsSeq() {
        return smsSeq;
    }

    protected WebankPayLauncher getWebBankSession() {
        return webBankSession;
    }

    /**
     * Every bus event is handled and then closes the screen, whatever its kind.
     */
    @Override
    public void onEventMainThread(BusEvent event) {
        handleEvent(event);
        finish();
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClick(View v) {
        // Validation comes first. An invalid password only shows the keyboard's error and sends no
        // request.
        if (checkPasswordValid()) {
            // With a bound session onVerified runs at once. Otherwise, if the network is up, the
            // account is queried again and onVerified waits for onPassed.
            if (webBankSession != null && webBankSession.isBound()) {
                onVerified();
            } else if (AppUtils.isNetworkAvailable(this)) {
                queryBankAccount(new WeBankCallback() {
                    @Override
                    public void onBound() {
                        showLoading(BaseSMSCheckCodeActivity.this);
                    }

                    @Override
                    public void onPassed() {
                        onVerified();
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        // Loading is dismissed first because onBound may have shown it. Code 1
                        // shows the server-busy toast, and any other code shows the network error.
                        dismissLoading();
                        if (errorCode == 1) {
                            ToastUtils.showToast(BaseSMSCheckCodeActivity.this,
                                    R.string.msg_server_busy);
                        } else {
                            showNetworkError();
                        }
                    }
                });
            } else {
                showNetworkError();
            }
        } else {
            showKeyboardError();
        }
    }

    /**
     * Called only after the password passed validation and the session was either already bound or
     * reported onPassed.
     */
    protected abstract void onVerified();

    protected abstract String getTitleText();

    protected abstract String getConfirmButtonText();

    @OnClick(R.id.btn_get_check_code)
    public void onGetCheckCodeClick(View v) {
        if (checkPasswordValid()) {
            // Same gate as onConfirmClick, but here the step that continues is requestSmsCode.
            if (webBankSession != null && webBankSession.isBound()) {
                requestSmsCode();
            } else if (AppUtils.isNetworkAvailable(this)) {
                queryBankAccount(new WeBankCallback() {
                    @Override
                    public void onBound() {
                        showLoading(BaseSMSCheckCodeActivity.this);
                    }

                    @Override
                    public void onPassed() {
                        requestSmsCode();
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        dismissLoading();
                        if (errorCode == 1) {
                            ToastUtils.showToast(BaseSMSCheckCodeActivity.this,
                                    R.string.msg_server_busy);
                        } else {
                            showNetworkError();
                        }
                    }
                });
            } else {
                showNetworkError();
            }
        } else {
            showKeyboardError();
        }
    }

    protected void showKeyboardError() {
        showToast(keyboard.getErrorMessage());
    }

    public void showNetworkError() {
        ToastUtils.showToast(BaseSMSCheckCodeActivity.this, R.string.msg_network_error);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise update views
        // of a finished activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private boolean checkPasswordValid() {
        return keyboard.validate(mPassword);
    }

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With a non-empty password, get-code is enabled unless a countdown runs, and confirm
            // is enabled only if a code is also typed. For example, typing during the countdown
            // leaves get-code disabled until onFinish. An empty password disables both buttons.
            String password = mPassword.getEditableText().toString();
            if (!TextUtils.isEmpty(password)) {
                if (!isCounting) {
                    mBtnGetCheckCode.setEnabled(true);
                }
                String checkCode = mCheckCode.getEditableText().toString();
                if (!TextUtils.isEmpty(checkCode)) {
                    mBtnConfirm.setEnabled(true);
                }
            } else {
                mBtnGetCheckCode.setEnabled(false);
                mBtnConfirm.setEnabled(false);
            }
        }
    };

    private TextWatcher checkCodeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Confirm needs both fields non-empty. Clearing the code disables it. A code typed
            // while the password is empty leaves confirm as it was, which the password watcher has
            // already disabled.
            String password = mPassword.getEditableText().toString();
            String checkCode = mCheckCode.getEditableText().toString();
            if (TextUtils.isEmpty(checkCode)) {
                mBtnConfirm.setEnabled(false);
            } else {
                if (!TextUtils.isEmpty(password)) {
                    mBtnConfirm.setEnabled(true);
                }
            }
        }
    };

    private void showPhoneHint(BankAccountInfoEntity entity) {
        // The phone number from the account info is formatted by AppUtils and put into a string
        // resource.
        mPhoneLabel.setText(getString(R.string.label_webank_send_code_message,
            AppUtils.formatPhoneNumber(entity.getPhoneNum())));
    }

    /**
     * Also shows the phone label for as long as the countdown runs; onFinish hides it again.
     */
    private void startCountDown(long countDownMillis) {
        isCounting = true;
        countDownTimer = new CheckCodeCountDownTimer(countDownMillis, 1000);
        countDownTimer.start();
        mBtnGetCheckCode.setEnabled(false);
        mPhoneLabel.setVisibility(View.VISIBLE);
    }

    private class CheckCodeCountDownTimer extends CountDownTimer {
        CheckCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45500 ms left shows "45".
            int countDownInSecond = (int) (millisUntilFinished / 1000);
            mBtnGetCheckCode.setText(String.valueOf(countDownInSecond));
        }

        @Override
        public void onFinish() {
            // isCounting is cleared before the checks below. Get-code is enabled again only if a
            // password is present; otherwise the password watcher enables it later.
            isCounting = false;
            mBtnGetCheckCode.setText(getString(R.string.label_get_check_code));
            String password = mPassword.getEditableText().toString();
            if (!TextUtils.isEmpty(password)) {
                mBtnGetCheckCode.setEnabled(true);
            }
            mPhoneLabel.setVisibility(View.INVISIBLE);
        }
    }
}
