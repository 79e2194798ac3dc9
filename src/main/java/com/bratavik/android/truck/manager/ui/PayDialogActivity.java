/*
 * Payment password dialog: it reads the order, pay style, installment term and card number from
 * the intent, sets up the password field through PasswordInputHelper, and once onPasswordVerified
 * is called encrypts the password with values from the bank session and submits one of two payment
 * requests chosen by key_pay_style. A successful payment opens the payment result screen and
 * closes the dialog; other outcomes keep it open with a message. The base class calls
 * checkPasswordInput, onPasswordInvalid, onPasswordVerified and onCancel.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.net.entity.CreateOrderEntity;
import com.bratavik.android.truck.manager.net.entity.PaymentResultEntity;
import com.bratavik.android.truck.manager.net.entity.PaymentResultResponse;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.PaymentApi;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.ui.password.PasswordInputHelper;
import com.bratavik.android.truck.manager.ui.password.PasswordValidator;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.DialogUtils;
import com.bratavik.android.truck.manager.utils.WebankPayLauncher;

public class PayDialogActivity extends BaseWebankPasswordDialogActivity {
    /**
     * Parcelable order from the weBankOrder extra; submitPayment and openPaymentResult dereference
     * it, so the extra must be present.
     */
    private CreateOrderEntity order;
    /**
     * Defaults to 0; only 3 and 4 lead to a request in submitPayment.
     */
    private int payStyle;
    private String payCardNum;
    /**
     * Used only by the installment request (payStyle 4); defaults to 0.
     */
    private int installmentTerm;
    /**
     * Created in onCreate, so it exists before checkPasswordInput or onPasswordInvalid can use it.
     */
    private PasswordValidator presenter;

    @Override
    public void onEventMainThread(BusEvent event) {
        handleBusEvent(event);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = getIntent().getParcelableExtra("weBankOrder");
        payStyle = getIntent().getIntExtra("key_pay_style", 0);
        installmentTerm = getIntent().getIntExtra("installment_term_num", 0);
        payCardNum = getIntent().getStringExtra("pay_card_num");
        // INVISIBLE hides the account row but keeps its layout space.
        mAccount.setVisibility(View.INVISIBLE);
        mAccountLabel.setVisibility(View.INVISIBLE);

        presenter = new PasswordInputHelper(this);
        // The field gets its config before startInput begins input.
        mPassword.setup(presenter.createConfig(), this);
        mPassword.startInput();
    }

    @Override
    protected boolean checkPasswordInput() {
        return presenter.validate(mPassword);
    }

    @Override
    protected void onPasswordInvalid() {
        showMessage(presenter.getErrorMessage());
    }

    @Override
    protected WebankPayLauncher createSession(Context context) {
        return new WebankPayLauncher(context, "01");
    }

    @Override
    protected void onPasswordVerified() {
        submitPayment();

    }

    @Override
    protected void onCancel() {
        finish();
    }

    private void submitPayment() {
        // The public key and encrypt factor from the session are applied to the field before the
        // encrypted value is read.
        mPassword.setPublicKey(webBankSession.getPublicKey());
        mPassword.setPEEncryptFactor(webBankSession.getEncryptFactor());
        String encryptedPassword = mPassword.getEncryptedValue(webBankSession.getEncryptKey());
        ProgressDialog progressDialog = showProgressDialog(this, true);
        ApiCallbacks.ResponseCallback<PaymentResultResponse> callback =
                new ApiCallbacks.ResponseCallback<PaymentResultResponse>() {

                    @Override
                    public void onSuccess(int statusCode, PaymentResultResponse response) {
                        // Dismissed first so every outcome below leaves no dialog showing.
                        dismissProgressDialog();
                        if (response != null) {
                            if (response.isSuccess()) {
                                PaymentResultEntity result = response.getData();
                                if (result != null) {
                                    // A status of -1 keeps the dialog open and shows the server
                                    // message; any other status, e.g. 0, opens the result screen
                                    // and finishes.
                                    if (result.getStatus() != -1) {
                                        openPaymentResult();
                                        finish();
                                    } else {
                                        showMessage(result.getMessage());
                                    }
                                } else {
                                    // Reached when the response reports success but carries no
                                    // data.
                                    AppUtils.showEmptyResult(PayDialogActivity.this);
                                }
                            } else {
                                // A null response falls through every branch, so only the dialog
                                // dismissal happens.
                                showError(response.getMessage(), response.getCode());
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        dismissProgressDialog();
                        showNetworkError();
                    }
                };
        // Stays null when payStyle is neither 3 nor 4, in which case no payment request is sent.
        RequestHandle request = null;
        switch (payStyle) {
            case 3:// 密码支付
                request =
                        PaymentApi.payWithPassword(this, order.getOrderNum(), encryptedPassword,
                                callback);
                break;
            case 4:// 分期支付
                request =
                        PaymentApi
                                .payInstallment(this, order.getOrderNum(), encryptedPassword, installmentTerm,
                                        payCardNum, callback);
                break;
        }
        // Binds the progress dialog to the request handle, with no cancel listener.
        DialogUtils.show(progressDialog, request, null);
    }

    private void openPaymentResult() {
        // The result screen receives the paid order's total amount and order number.
        Intent intent = new Intent(this, WeBankPersonalPaymentResultActivity.class);
        intent.putExtra("payment_amount", order.getTotalOrderAmount());
        intent.putExtra("payment_order_id", order.getOrderNum());
        startActivity(intent);
    }

}
