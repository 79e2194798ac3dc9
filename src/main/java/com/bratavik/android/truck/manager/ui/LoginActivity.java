package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.LoginService;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.AuthApi2;
import com.bratavik.android.truck.manager.api2.AuthApi3;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.enterprise.EnterpriseMainActivity;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.LoginResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.quickpay.ui.view.SimpleCountTimerView;
import com.bratavik.android.truck.manager.ui.doublecheck.DoubleCheckMainActivity;
import com.bratavik.android.truck.manager.util.AliPushUtils;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.LoginView;

import app.monitor.Analytics;

/**
 * Login screen: account and password, or phone number and SMS code (LoginView holds both forms).
 * A successful login stores the session and opens the main screen; when a web page asked for the
 * login (startForWebCallback), the web page's next type and callback go back as the result.
 */
public class LoginActivity extends BaseAuthActivity {

    /**
     * Request code of a login started by a web page; the third-party web page that started it reads the result.
     */
    public static final int REQUEST_CODE_WEB_LOGIN = 1015;

    public static final String EXTRA_NEXT_TYPE = "extra.next.type";

    public static final String EXTRA_WEB_CALLBACK = "extra.web.callback";

    private static final String EXTRA_FOR_WEB_RESULT = "extra.for.web.result";

    private static final int PHONE_NUMBER_LENGTH = 11;

    private static final long CHECK_CODE_WAIT_MS = 60 * 1000L;

    private static final long CHECK_CODE_TICK_MS = 1000L;

    private LoginView loginView;

    private RequestHandle requestHandle;

    private boolean forWebResult;

    /**
     * @param sessionEnded true when the previous session is gone (logout, rejected or foreign
     *                     session): its stored session is cleared and its pages are closed.
     *                     false when a demo or experience user asks to log in, who can come
     *                     back with the back key.
     */
    public static void start(@Nullable Context context, boolean sessionEnded) {
        if (context == null) {
            return;
        }
        // Built by createIntent, so the day-rollover check of BaseActivity does not send the login
        // screen back to the splash.
        Intent intent = createIntent(context, LoginActivity.class);
        if (sessionEnded) {
            RomCacheUtils.resetUserData();
            EnvUtils.clearLoginState();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startFromFragment(@Nullable Fragment fragment, boolean sessionEnded) {
        if (fragment == null) {
            return;
        }
        start(fragment.getActivity(), sessionEnded);
    }

    /**
     * Login asked for by a web page: the page waits for the result of REQUEST_CODE_WEB_LOGIN, so
     * its task is kept whatever sessionEnded says. nextType 0 lets the page call back, any other
     * value closes it.
     */
    public static void startForWebCallback(@Nullable Activity activity, boolean sessionEnded, int nextType, @Nullable String callback) {
        if (activity == null) {
            return;
        }
        Intent intent = createIntent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_FOR_WEB_RESULT, true);
        intent.putExtra(EXTRA_NEXT_TYPE, nextType);
        intent.putExtra(EXTRA_WEB_CALLBACK, callback);
        activity.startActivityForResult(intent, REQUEST_CODE_WEB_LOGIN);
    }

    private void setupLoginView() {
        loginView.setLoginBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(v);
                Analytics.onViewClicked(v);
            }
        });
        TextView.OnEditorActionListener doneListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyboardUtils.hideKeyboardFromView(v);
                    login(v);
                    return true;
                }
                return false;
            }
        };
        loginView.setPasswordOnEditorActionListener(doneListener);
        loginView.setCheckCodeOnEditorActionListener(doneListener);
        loginView.setCloseBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        loginView.setContactCustomServiceOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                AppNavigator.openOnlineService(LoginActivity.this);
            }
        });
        loginView.setRegisterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                ServiceLocator.get(LoginService.class).openRegister(LoginActivity.this);
            }
        });

        SimpleCountTimerView timerView = loginView.getSimpleCountTimerView();
        timerView.setLabel(getString(R.string.label_get_check_code));
        timerView.initTimer(CHECK_CODE_WAIT_MS, CHECK_CODE_TICK_MS);
        timerView.setTimerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckCode();
            }
        });
    }

    private boolean isPhoneNumberValid(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != PHONE_NUMBER_LENGTH) {
            ToastUtils.showShortRes(this, R.string.hint_input_phone);
            return false;
        }
        return true;
    }

    private void requestCheckCode() {
        String phone = loginView.getMobilPhone().trim();
        if (!isPhoneNumberValid(phone)) {
            return;
        }
        // The count-down starts at once, so the code cannot be asked for again while it is sent.
        loginView.getSimpleCountTimerView().restartTimer();
        AuthApi2.sendMobileMessage(this, phone, new BaseApi.ResponseCallback<SimpleResponse>() {
            @Override
            public void onError2(int code, Throwable t) {
                if (isActivityDestroyed()) return;
                ToastUtils.showRes(getApplicationContext(), R.string.msg_network_error, 1);
            }

            @Override
            public void onResult(int code, SimpleResponse response) {
                if (isActivityDestroyed()) return;
                if (response == null) {
                    ToastUtils.showNoDataError(LoginActivity.this);
                } else if (!response.isSuccess()) {
                    ToastUtils.showMessage(LoginActivity.this, response.getMessage());
                }
            }
        });
    }

    private void login(View v) {
        if (!loginView.checkAgreementAccepted()) {
            return;
        }
        if (loginView.getCurrentLoginMode() == LoginView.LoginMode.MOBIL_PHONE_LOGIN) {
            loginByPhone();
        } else {
            loginByAccount();
        }
    }

    private void loginByAccount() {
        final String userName = loginView.getAccountName().trim();
        final String password = loginView.getPassword().trim();
        if (!validateUsernameAndPassword(this, userName, password)) {
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        android.app.ProgressDialog progressDialog = showProgressDialog();
        requestHandle = requestLogin(userName, password, new LoginCallback(userName, password));
        DialogUtils.bindCancelListener(progressDialog, requestHandle, null);
    }

    private void loginByPhone() {
        String phone = loginView.getMobilPhone().trim();
        String checkCode = loginView.getCheckCode().trim();
        if (!isPhoneNumberValid(phone)) {
            return;
        }
        if (TextUtils.isEmpty(checkCode)) {
            ToastUtils.showShortRes(this, R.string.label_please_input_verification);
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        showProgressDialog();
        // The tenant list comes first; AuthApi3 logs in to the only tenant or lets the user pick.
        AuthApi3.instance.loginByPhone(this, phone, checkCode, new LoginCallback(phone, null));
    }

    /**
     * The session is stored (the password only when "remember password" is ticked), then the
     * caller's page gets the result or the main screen opens.
     */
    private void onLoginSucceeded(LoginDataEntity loginData, String account, @Nullable String password) {
        AppUtils.clearCookiesIfUserChanged(this, account);
        boolean remember = password != null && loginView.isRememberPasswordChecked();
        RomCacheUtils.saveLoginSession(loginData, remember ? password : null);
        if (password != null && !remember) {
            RomCacheUtils.removeSavedValue(account);
        }
        AliPushUtils.uploadDeviceId();
        // A new device of an account with the double check on is let in only by the check's code.
        if (AppUtils.isNewDeviceCheckRequired(this)) {
            DoubleCheckMainActivity.startForResult(this, DoubleCheckMainActivity.MODE_CONFIRM);
            return;
        }
        enterApp();
    }

    private void enterApp() {
        if (forWebResult) {
            Intent data = new Intent();
            data.putExtra(EXTRA_NEXT_TYPE, getIntent().getIntExtra(EXTRA_NEXT_TYPE, -1));
            data.putExtra(EXTRA_WEB_CALLBACK, getIntent().getStringExtra(EXTRA_WEB_CALLBACK));
            setResult(Activity.RESULT_OK, data);
        } else if (EnvUtils.isEnterpriseUser()) {
            startActivity(new Intent(this, EnterpriseMainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else {
            MainActivity.startMainActivityClearTop(this);
        }
        finish();
    }

    private final class LoginCallback implements BaseApi.ResponseCallback<LoginResponse> {
        private final String account;
        private final String password;

        LoginCallback(String account, @Nullable String password) {
            this.account = account;
            this.password = password;
        }

        @Override
        public void onError2(int code, Throwable t) {
            // The reply can arrive after the screen is gone.
            if (isActivityDestroyed()) return;
            dismissProgressDialog();
            ToastUtils.showRes(getApplicationContext(), R.string.msg_network_error, 1);
        }

        @Override
        public void onResult(int code, LoginResponse response) {
            if (isActivityDestroyed()) return;
            dismissProgressDialog();
            if (response == null) {
                ToastUtils.showNoDataError(LoginActivity.this);
                loginView.clearPassword();
                return;
            }
            if (!response.isSuccess()) {
                // The server's message is preferred; the default text is used when it is empty.
                String message = response.getMessage();
                ToastUtils.showMessage(LoginActivity.this,
                        TextUtils.isEmpty(message) ? getString(R.string.msg_login_error_input) : message);
                return;
            }
            LoginDataEntity loginData = response.getData();
            if (loginData != null && loginData.isLoginSuccess()) {
                onLoginSucceeded(loginData, account, password);
            } else {
                loginView.clearPassword();
                ToastUtils.showNoDataError(LoginActivity.this);
            }
        }
    }

    @Override
    protected void onAppReady() {
        // The account field is filled from the last login; the keyboard waits for a tap.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        forWebResult = getIntent().getBooleanExtra(EXTRA_FOR_WEB_RESULT, false);
        loginView = (LoginView) findViewById(R.id.login_view);
        setupLoginView();
    }

    @Override
    public void onDestroy() {
        if (loginView != null) {
            loginView.getSimpleCountTimerView().cancelTimer();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DoubleCheckMainActivity.REQUEST_ENTER) {
            // Confirmed: in as any sign-in; back or cancelled: signed out and, as the splash does
            // for an unconfirmed new device, signed in as demo again, on this page.
            if (resultCode == DoubleCheckMainActivity.RESULT_OK_CODE) {
                enterApp();
            } else {
                EnvUtils.clearLoginState();
                AuthApi2.demoAccountLogin(this, new BaseApi.ResponseCallback<LoginResponse>() {
                    @Override
                    public void onError2(int code, Throwable t) {
                        ToastUtils.showRes(getApplicationContext(), R.string.msg_network_error, 1);
                    }

                    @Override
                    public void onResult(int code, LoginResponse response) {
                        LoginDataEntity loginData = response == null ? null : response.getData();
                        if (response != null && response.isSuccess() && loginData != null && loginData.isLoginSuccess()) {
                            AppUtils.clearCookiesIfUserChanged(LoginActivity.this, "");
                            RomCacheUtils.saveLoginSession(loginData, null);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        if (forWebResult) {
            setResult(Activity.RESULT_CANCELED);
        }
        super.onBackPressed();
    }
}
