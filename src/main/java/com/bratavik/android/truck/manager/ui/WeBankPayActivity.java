/*
 * Runs the confirm-payment screen: it takes a trade password and pays an order in three steps.
 * First it gets a public key, divisor and timestamp from WeBankPayHelper, then a prepaid id for
 * the order from EtcBillApi, then it sends the payment with the encrypted password through
 * WeBankPayHelper. Those security values live in shared fields. Each step's callback starts the
 * next one, so one loading dialog can cover the whole chain. The order number, amount and request
 * JSON come from the launch intent or saved state. Final outcomes open WeBankPayResultActivity;
 * recoverable errors keep the user here.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.monitor.Analytics;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.EtcBillApi;
import com.bratavik.android.truck.manager.api2.WeBankPayHelper;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.CreatePrePaymentBillResponse;
import com.bratavik.android.truck.manager.net.entity.PrePaymentOrderEntity;
import com.bratavik.android.truck.manager.net.entity.etc.WeBankPayRequestParamEntity;
import com.bratavik.android.truck.manager.net.entity.etc.WeBankPayResponse;
import com.bratavik.android.truck.manager.net.entity.etc.WeBankPayResponseEntity;
import com.bratavik.android.truck.manager.net.entity.etc.WeBankPwdEntity;
import com.bratavik.android.truck.manager.net.entity.etc.WeBankSecurityEntity;
import com.bratavik.android.truck.manager.net.entity.etc.WeBankSecurityResponse;
import com.bratavik.android.truck.manager.ui.password.PasswordInputHelper;
import com.bratavik.android.truck.manager.ui.password.PasswordValidator;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;
import com.melvitix.powerenter.PEEditText;

import java.io.IOException;

public class WeBankPayActivity extends BaseActivity {

    public static final String TAG = "WeBankPayActivity";

    private static final boolean DEBUG_MODE = false;

    /**
     * Server code in a failed payment response that is answered with a message dialog on this
     * screen instead of the result screen.
     */
    private static final int CODE_CONFIRM_DIALOG = 63724001;

    /**
     * Lower bound, inclusive, of failed-payment codes that only toast the server message; for
     * example 900000 toasts, while 1000000 falls through to the failure result screen.
     */
    private static final int ERROR_CODE_RANGE_START = 900000;

    private static final int ERROR_CODE_RANGE_END = 1000000;

    /**
     * Equal to the status values that WeBankPayResultActivity switches on: 1 means success and 2
     * means processing.
     */
    public static final int STATUS_SUCCESS = 1;

    public static final int STATUS_PROCESSING = 2;

    /**
     * Also used as the saved-state key, so readArguments reads both sources the same way.
     */
    public static final String EXTRA_PAY_AMOUNT = "pay_amount";

    public static final String EXTRA_PARAMS_BODY = "params_body";

    @BindView(R.id.deal_password)
    PEEditText mPassword;

    @BindView(R.id.btn_confirm)
    TextView mBtnConfirm;

    /**
     * Reassigned only when a step runs with showDialog true. Later steps of the same chain
     * therefore hand that same dialog to bindCancelListener.
     */
    private ProgressDialog progressDialog;

    /**
     * Holds a PasswordInputHelper, which builds the field config and validates its input.
     */
    private PasswordValidator passwordHelper;

    private String orderSn;

    private String payAmount;

    /**
     * Set together with encryptFactor and timeStamp from a successful security response. All three
     * are reset to empty when the data is missing, and hasSecurityParams needs all three.
     */
    private String publicKey;

    private String encryptFactor;

    private String timeStamp;

    /**
     * JSON form of the WeBankPayRequestParamEntity written by startPayment; buildPayRequest parses
     * it back for each payment.
     */
    private String paramsBody;

    /**
     * Enables confirm only while the field holds text; resetPassword disables it again.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself rather than the Editable argument.
            if (!TextUtils.isEmpty(mPassword.getEditableText().toString())) {
                mBtnConfirm.setEnabled(true);
            } else {
                mBtnConfirm.setEnabled(false);
            }
        }
    };

    /**
     * If the password is valid and the keys are already cached, it goes straight to bill creation
     * with its own dialog. Otherwise it fetches the keys with a dialog and continues from that
     * callback. The click is logged to Analytics in every branch.
     */
    @OnClick(R.id.btn_confirm)
    public void onConfirmClick(View view) {
        if (checkPassword()) {
            if (hasSecurityParams()) {
                createPrePaymentBill(true);
            } else {
                requestSecurityKey(true);
            }
        } else {
            showPasswordError();
        }
        Analytics.onViewClicked(view);
    }

    /**
     * With showDialog false, which is used at startup, the keys are fetched silently: errors and
     * missing data show nothing and nothing follows. With true, the button is disabled and a
     * successful result goes on to createPrePaymentBill.
     */
    private void requestSecurityKey(final boolean showDialog) {
        if (showDialog) {
            progressDialog = showLoadingDialog(this);
            mBtnConfirm.setEnabled(false);
        }
        RequestHandle handle = WeBankPayHelper.requestSecurityInfo(this,
                System.currentTimeMillis(), new ResponseCallback<WeBankSecurityResponse>() {
            @Override
            public void onError2(int code, Throwable e) {
                if (showDialog) {
                    finishLoading(true);
                    ToastUtils.showShortRes(WeBankPayActivity.this, R.string.msg_network_error);
                }
            }

            @Override
            public void onResult(int code, WeBankSecurityResponse response) {
                if (isActivityFinished()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    WeBankSecurityEntity entity = response.getData();
                    if (entity != null) {
                        publicKey = entity.getPublikKey();
                        encryptFactor = entity.getDivisor();
                        timeStamp = String.valueOf(entity.getTimeStamp());
                        // A user-triggered request continues straight to payment once the keys are known
                        if (showDialog) {
                            if (hasSecurityParams()) {
                                // Passes false so no second dialog opens; the loading dialog from
                                // this method stays up through the remaining steps.
                                createPrePaymentBill(false);
                            } else {
                                // Reached when the data is present but one of the three values is
                                // empty. The dialog closes and confirm is re-enabled without a
                                // message.
                                finishLoading(true);
                            }
                        }
                    } else {
                        // Clearing the values makes hasSecurityParams false, so the next confirm
                        // fetches them again.
                        publicKey = "";
                        encryptFactor = "";
                        timeStamp = "";
                        if (showDialog) {
                            finishLoading(true);
                            ToastUtils.showNoDataError(WeBankPayActivity.this);
                        }
                    }
                } else {
                    if (showDialog) {
                        finishLoading(true);
                        ToastUtils.showShortRes(WeBankPayActivity.this, R.string.msg_server_busy);
                    }
                }
            }
        });
        // Cancelling the dialog re-enables confirm so the user can try again.
        DialogUtils.bindCancelListener(progressDialog, handle, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mBtnConfirm.setEnabled(true);
            }
        });
    }

    /**
     * Null or empty in any of the three values fails the check.
     */
    private boolean hasSecurityParams() {
        return !TextUtils.isEmpty(publicKey) && !TextUtils.isEmpty(encryptFactor) && !TextUtils.isEmpty(timeStamp);
    }

    /**
     * Asks for a prepaid id for orderSn. On success it hands that id to submitPayment and leaves
     * the dialog open, because submitPayment's callbacks close it.
     */
    private void createPrePaymentBill(final boolean showDialog) {
        if (showDialog) {
            progressDialog = showProgressDialog(this, true);
            mBtnConfirm.setEnabled(false);
        }

        RequestHandle requestHandle = EtcBillApi.generatePrepaidNo(this, orderSn,
                new ResponseCallback<CreatePrePaymentBillResponse>() {

            @Override
            public void onError2(int errorCode, Throwable e) {
                if (isActivityFinished()) {
                    return;
                }
                finishLoading(true);
                ToastUtils.showErrorByCode(WeBankPayActivity.this, errorCode);
            }

            @Override
            public void onResult(int responseCode, CreatePrePaymentBillResponse response) {
                if (isActivityFinished()) {
                    return;
                }
                if (response != null) {
                    if (response.isSuccess()) {
                        PrePaymentOrderEntity entity = response.getData();
                        if (entity != null && !TextUtils.isEmpty(entity.getPrePaymentId())) {
                            // finishLoading is not called here; submitPayment dismisses the dialog
                            // when its own request ends.
                            submitPayment(entity.getPrePaymentId());
                        } else {
                            ToastUtils.showNoDataError(WeBankPayActivity.this);
                            finishLoading(true);
                        }
                    } else {
                        finishLoading(true);
                        // Status 0 makes the result screen show a failure with the server message.
                        WeBankPayResultActivity.startPayResult(WeBankPayActivity.this, payAmount,
                                orderSn, 0,
                                response.getMessage());
                    }
                } else {
                    finishLoading(true);
                    ToastUtils.showNoDataError(WeBankPayActivity.this);
                }
            }
        });


        DialogUtils.bindCancelListener(progressDialog, requestHandle, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mBtnConfirm.setEnabled(true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_bank_pay);
        ButterKnife.bind(this);
        initViews();
        readArguments(savedInstanceState);
    }

    /**
     * A fresh launch reads the intent; a restore reads the bundle written by onSaveInstanceState
     * under the same keys. In both cases the security values are fetched again silently, because
     * they are never saved. A RuntimeException while reading the intent closes the screen.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            try {
                Intent intent = getIntent();
                // The same literal key is used by startPayment and onSaveInstanceState.
                orderSn = intent.getStringExtra("order_sn");
                paramsBody = intent.getStringExtra(EXTRA_PARAMS_BODY);
                payAmount = intent.getStringExtra(EXTRA_PAY_AMOUNT);
                requestSecurityKey(false);
            } catch (RuntimeException e) {
                finish();
            }
        } else {
            orderSn = savedInstanceState.getString("order_sn");
            paramsBody = savedInstanceState.getString(EXTRA_PARAMS_BODY);
            payAmount = savedInstanceState.getString(EXTRA_PAY_AMOUNT);
            requestSecurityKey(false);
        }

    }

    /**
     * Needs the ButterKnife bindings from onCreate, because it configures mPassword and
     * mBtnConfirm.
     */
    private void initViews() {
        TitleBar titleBar = TitleBar.createThemed(this);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                finish();
            }
        });
        titleBar.setTitleText(getString(R.string.label_etc_summary_repayment), TitleBar.POS_MIDDLE);
        passwordHelper = new PasswordInputHelper(this);
        mPassword.q(passwordHelper.createConfig(), this);
        mPassword.m();
        mPassword.addTextChangedListener(passwordWatcher);
        mBtnConfirm.setText(getString(R.string.label_confirm_payment));

        // Starts with confirm disabled until the watcher sees input.
        resetPassword();
    }

    private boolean checkPassword() {
        return passwordHelper.validate(mPassword);
    }

    private void showPasswordError() {
        showToast(passwordHelper.getErrorMessage());
    }

    /**
     * The request body is built at call time with the current security values. The outcomes are:
     * success with data opens the result screen with the server's status; CODE_CONFIRM_DIALOG
     * shows a dialog; codes in the toast range show a toast; any other failure opens the result
     * screen with status 0.
     */
    private void submitPayment(String prePaymentId) {
        RequestHandle handle = WeBankPayHelper.requestPay(this, prePaymentId,
                System.currentTimeMillis(), buildPayRequest(), new ResponseCallback<WeBankPayResponse>() {
                    @Override
                    public void onError2(int code, Throwable e) {
                        finishLoading(true);
                        ToastUtils.showShortRes(WeBankPayActivity.this, R.string.msg_network_error);
                    }

                    @Override
                    public void onResult(int code, WeBankPayResponse response) {
                        if (isActivityFinished()) {
                            return;
                        }
                        // Closes the dialog and re-enables confirm before any branch, so the
                        // branches that stay on this screen leave it usable.
                        finishLoading(true);
                        if (response != null) {
                            if (response.isSuccess()) {
                                WeBankPayResponseEntity entity = response.getData();
                                if (entity != null) {
                                    WeBankPayResultActivity.startPayResult(WeBankPayActivity.this, payAmount, orderSn, entity.getStatus(), entity.getMessage());
                                } else {
                                    ToastUtils.showNoDataError(WeBankPayActivity.this);
                                }
                            } else {
                                if (CODE_CONFIRM_DIALOG == response.getCode()) {
                                    // This code is answered with a message dialog and a cleared password
                                    resetPassword();
                                    final SimpleMessageDialog dialog = new SimpleMessageDialog();
                                    dialog.setMessage(response.getMessage());
                                    dialog.setButtonText(getString(R.string.label_known));
                                    dialog.setButtonClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Analytics.onViewClicked(v);
                                            dialog.dismiss();
                                        }
                                    });
                                    ComponentUtils.showDialogFragment(dialog, getSupportFragmentManager(), TAG);
                                } else if (response.getCode() >= ERROR_CODE_RANGE_START && response.getCode() < ERROR_CODE_RANGE_END) {
                                    // Codes in this range only show the server message
                                    ToastUtils.showMessage(WeBankPayActivity.this, response.getMessage());
                                } else {
                                    // Status 0 shows a failure with the server message.
                                    WeBankPayResultActivity.startPayResult(WeBankPayActivity.this, payAmount, orderSn, 0, response.getMessage());
                                }
                            }
                        } else {
                            ToastUtils.showNoDataError(WeBankPayActivity.this);
                        }
                    }
                });

        DialogUtils.bindCancelListener(progressDialog, handle, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mBtnConfirm.setEnabled(true);
            }
        });
    }

    /**
     * Parses paramsBody and attaches a WeBankPwdEntity whose cfyj is the divisor and whose pin
     * comes from encryptPassword. If parsing throws IOException, null is returned.
     */
    private WeBankPayRequestParamEntity buildPayRequest() {
        WeBankPayRequestParamEntity entity = null;
        try {
            entity = JsonUtils.createMapper().readValue(
                    paramsBody, WeBankPayRequestParamEntity.class);
            WeBankPwdEntity pwdEntity = new WeBankPwdEntity();
            pwdEntity.setCfyj(encryptFactor);
            pwdEntity.setPin(encryptPassword());
            if (entity != null) {
                entity.setPwd(pwdEntity);
            }
        } catch (IOException e) {

        }
        return entity;
    }

    /**
     * Loads the cached key and divisor into the field before calling o with the timestamp. It is
     * only reached after hasSecurityParams has returned true.
     */
    private String encryptPassword() {
        mPassword.setPublicKey(publicKey);
        mPassword.setPEEncryptFactor(encryptFactor);
        return mPassword.o(timeStamp);
    }

    private void resetPassword() {
        mBtnConfirm.setEnabled(false);
        mPassword.m();
    }

    /**
     * Every caller passes true, so ending a request always re-enables confirm.
     */
    private void finishLoading(boolean enable) {
        dismissLoadingDialog();
        mBtnConfirm.setEnabled(enable);
    }

    /**
     * Serialises paramEntity to JSON for the EXTRA_PARAMS_BODY extra; if serialisation throws, the
     * extra carries the initial value. The amount in cents is passed as a string formatted by
     * AppUtils.
     */
    public static void startPayment(Context context, String orderNo, long payAmountCents,
                                    WeBankPayRequestParamEntity paramEntity) {
        String paramJson = "";
        try {
            paramJson = JsonUtils.createMapper().writeValueAsString(paramEntity);
        } catch (IOException e) {

        }
        Intent intent = new Intent(context, WeBankPayActivity.class);
        intent.putExtra("order_sn", orderNo);
        intent.putExtra(EXTRA_PAY_AMOUNT, AppUtils.formatMoneyTwoDecimals(payAmountCents));
        intent.putExtra(EXTRA_PARAMS_BODY, paramJson);
        context.startActivity(intent);
    }

    /**
     * Any TitleHolder event closes this screen after the base handling.
     */
    @Override
    public void onEventMainThread(TitleHolder holder) {
        handleEvent(holder);
        finish();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_confirm_payment);
    }


    /**
     * Saves only the three launch values; the security values are fetched again on restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("order_sn", orderSn);
            outState.putString(EXTRA_PARAMS_BODY, paramsBody);
            outState.putString(EXTRA_PAY_AMOUNT, payAmount);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPassword.r();
    }

    /**
     * Logs the back press, then keeps the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
