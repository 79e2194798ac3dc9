/*
 * Shows a username and password sign-in screen that is started for a result and reports back to
 * its caller. start puts a callback string in the intent, and onCreate reads it into
 * callbackValue, binds the views and installs the listeners. Submitting, either by the button or
 * by the keyboard's Done or Enter action, validates the input and sends a login request. On a
 * confirmed login the activity stores the session, uploads the push device id and finishes with
 * RESULT_OK; cancel finishes with RESULT_CANCELED. Both results carry the same two extras: the
 * JSON result entity, typed "1" or "0", and the callback value returned unchanged.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.entity.QuickLoginResultEntity;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.LoginResponse;
import com.bratavik.android.truck.manager.util.AliPushUtils;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;

import app.monitor.Analytics;

public class QuickLoginActivity extends BaseAuthActivity {

    /**
     * Type code written into the result entity on a successful login; cancel writes TYPE_CANCELED
     * instead.
     */
    private static final String TYPE_SUCCESS = "1";

    private static final String TYPE_CANCELED = "0";

    public static final int REQUEST_CODE = 108;

    /**
     * Result extra key for the JSON form of QuickLoginResultEntity, set on both the success and
     * the cancel path.
     */
    public static final String QUICK_LOGIN_ITEM_KEY = "quick_login_item";

    /**
     * One key serves both directions: start uses it for the incoming callback, and every result
     * uses it to send that callback back.
     */
    public static final String QUICK_LOGIN_CALLBACK_KEY = "quick_login_callback";

    /**
     * Read once in onCreate; null when the launching intent had no callback, and passed back as is
     * in either result.
     */
    private String callbackValue;

    @BindView(R.id.edt_user_name)
    EditText mUserName;

    @BindView(R.id.edt_user_password)
    EditText mUserPassword;

    @BindView(R.id.btn_positive)
    Button mSubmit;

    /**
     * Handle of the latest login request, passed together with the progress dialog to
     * DialogUtils.bindCancelListener.
     */
    private RequestHandle requestHandle;

    /**
     * Reached only after both the response status and the data entity report success. Cookies are
     * compared against the name still in the field before the new session is saved, and setResult
     * runs before finish() so the result reaches the caller.
     */
    private void onLoginSucceeded(final LoginDataEntity loginDataEntity) {
        AppUtils.clearCookiesIfUserChanged(this, mUserName.getText().toString());
        RomCacheUtils.saveLoginSession(loginDataEntity, null);
        AliPushUtils.uploadDeviceId();
        QuickLoginResultEntity resultEntity = new QuickLoginResultEntity();
        resultEntity.setType(TYPE_SUCCESS);
        Intent intent = new Intent();
        intent.putExtra(QUICK_LOGIN_ITEM_KEY, JsonUtils.toJsonOrNull(resultEntity));
        intent.putExtra(QUICK_LOGIN_CALLBACK_KEY, callbackValue);
        setResult(Activity.RESULT_OK, intent);
        KeyboardUtils.hideKeyboard(this);
        finish();
    }

    private void setupListeners() {
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the user name, even a single character, empties the password
                // field.
                mUserPassword.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mUserPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME Done action or a hardware Enter key; event can be null
                // for editor actions, so it is checked before use. Returning true consumes the
                // action, while any other action returns false and falls through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyboardUtils.hideKeyboardFromView(mUserPassword);
                    // Reuses the click handler with mSubmit as the view, so analytics record it as
                    // a submit click.
                    login(mSubmit);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Called only for a response whose isSuccess() is true; the login still counts as failed
     * unless the data entity reports isLoginSuccess. Missing data and a failed login both clear
     * the password and show the generic no-data toast.
     */
    private void handleLoginResponse(LoginResponse response) {
        if (response.getData() != null) {
            LoginDataEntity loginData = response.getData();
            if (loginData != null && loginData.isLoginSuccess()) {
                onLoginSucceeded(loginData);
            } else {
                mUserPassword.setText("");
                ToastUtils.showNoDataError(this);
            }
        } else {
            mUserPassword.setText("");
            ToastUtils.showNoDataError(this);
        }
    }


    @Override
    protected void onAppReady() {

    }

    /**
     * Uses startActivityForResult, so the result extras come back to the caller's onActivityResult
     * under requestCode.
     */
    public static void start(Activity activity, int requestCode, String callback) {
        Intent intent = new Intent(activity, QuickLoginActivity.class);
        intent.putExtra(QUICK_LOGIN_CALLBACK_KEY, callback);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the same two extras as a success, but with type "0" and RESULT_CANCELED, so the
     * caller can read the callback either way.
     */
    @OnClick(R.id.btn_negative)
    public void cancel(View v) {
        QuickLoginResultEntity resultEntity = new QuickLoginResultEntity();
        resultEntity.setType(TYPE_CANCELED);
        Intent intent = new Intent();
        intent.putExtra(QUICK_LOGIN_ITEM_KEY, JsonUtils.toJsonOrNull(resultEntity));
        intent.putExtra(QUICK_LOGIN_CALLBACK_KEY, callbackValue);
        setResult(Activity.RESULT_CANCELED, intent);
        KeyboardUtils.hideKeyboard(this);
        finish();
        Analytics.onViewClicked(v);
    }

    /**
     * Validation sees the raw field text, while the values sent to the server are trimmed. The
     * click is reported to analytics whether or not validation passes.
     */
    @OnClick(R.id.btn_positive)
    public void login(View v) {
        if (validateUsernameAndPassword(this, mUserName.getText().toString(),
                mUserPassword.getText().toString())) {
            // Disabling the button blocks a second request while one is running; each callback
            // that is not ignored, and a cancel of the dialog, enables it again.
            mSubmit.setEnabled(false);
            final ProgressDialog progressDialog = showProgressDialog();
            // A one-element array lets the anonymous callbacks and the cancel listener share a
            // flag that can change although the captured variable is final.
            final boolean[] canceled = {false};
            requestHandle = requestLogin(mUserName.getText().toString().trim(), mUserPassword.getText().toString().trim(),
                    new BaseApi.ResponseCallback<LoginResponse>() {
                        @Override
                        public void onError2(int code, Throwable t) {
                            // Replies that arrive after the activity is destroyed or after the
                            // dialog was cancelled are dropped, leaving the UI as the cancel
                            // listener set it.
                            if (isActivityDestroyed() || canceled[0]) return;
                            ToastUtils.showRes(getApplicationContext(), R.string.msg_network_error, 1);
                            dismissProgressDialog();
                            mSubmit.setEnabled(true);
                        }

                        @Override
                        public void onResult(int code, LoginResponse loginResponse) {
                            if (isActivityDestroyed() || canceled[0]) return;
                            dismissProgressDialog();
                            if (loginResponse != null) {
                                // A successful status goes on to the data check in
                                // handleLoginResponse. A failed one shows the server message, or
                                // the input-error string when that message is null or empty.
                                if (loginResponse.isSuccess()) {
                                    handleLoginResponse(loginResponse);
                                } else {
                                    String defaultError = getString(R.string.msg_login_error_input);
                                    String errorMsg = !TextUtils.isEmpty(loginResponse.getMessage())
                                            ? loginResponse.getMessage() : defaultError;
                                    ToastUtils.showMessage(QuickLoginActivity.this, errorMsg);
                                }
                            } else {
                                ToastUtils.showNoDataError(QuickLoginActivity.this);
                                mUserPassword.setText("");
                            }
                            // Runs on every non-dropped result, including after a success, when
                            // finish() has already been called.
                            mSubmit.setEnabled(true);
                        }
                    }
            );
            DialogUtils.bindCancelListener(progressDialog, requestHandle,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            canceled[0] = true;
                            mSubmit.setEnabled(true);
                        }
                    });
        }
        Analytics.onViewClicked(v);
    }

    /**
     * Binding has to come before setupListeners, which uses the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_login_activity);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        callbackValue = intent.getStringExtra(QUICK_LOGIN_CALLBACK_KEY);
        setupListeners();
    }

    /**
     * Does not call super, so the back key only reports to analytics and the screen stays open;
     * leaving it takes cancel or a successful login.
     */
    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
    }
}
