/*
 * Once the SMS code check in the base class reports success through onVerified, submits a payment
 * confirmation for the order id in the launching intent, together with the session token, the SMS
 * sequence and the typed code. The confirm button is disabled while the request runs. It is
 * enabled again on a response, on a network failure or when the progress dialog is cancelled. A
 * successful result whose status is not -1 opens WeBankPaymentResultActivity. Other outcomes show
 * an error message, a toast or a network error.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.net.entity.PaymentResultEntity;
import com.bratavik.android.truck.manager.net.entity.PaymentResultResponse;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.PaymentRequests;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.utils.CommonUtils;
import com.bratavik.android.truck.manager.utils.ProgressDialogUtils;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: 封装微众支付Activity通用操作
 */
public class WeBankPaymentActivity extends BaseSMSCheckCodeActivity {

    @Override
    protected void onVerified() {
        submitPayment();
    }

    protected String getSummaryLabel() {
        return getString(R.string.label_etc_summary_repayment);
    }

    @Override
    protected String getConfirmButtonText() {
        return getString(R.string.label_confirm_payment);
    }

    private void submitPayment(){
        ProgressDialog progressDialog = showProgressDialog(this, true);
        final String userToken = SessionStore.getToken();
        final String smsSeq = getSmsSeq();
        final String identifyCode = mCheckCode.getText().toString(); //人工输入的验证码
        // Only orderId is sent in the request. payAmount is passed on unchanged to the result
        // screen for display.
        final String orderId = getIntent().getStringExtra("order_id");
        final String payAmount = getIntent().getStringExtra("pay_amount");

        mBtnConfirm.setEnabled(false); //发出确认支付的消息后,此按钮应立即失活,不能重复点击
        // Cancelling the progress dialog only re-enables the button here, so the user can submit
        // again.
        ProgressDialogUtils.showWithRequest(progressDialog, PaymentRequests.confirmPayment(this, orderId, userToken, smsSeq, identifyCode, new ApiCallbacks.ResponseCallback<PaymentResultResponse>() {
            @Override
            public void onSuccess(int statusCode, PaymentResultResponse response) {
                dismissProgressDialog();
                // Re-enabling before the outcome is checked leaves the button usable on every
                // response path, success or error.
                mBtnConfirm.setEnabled(true);
                if (response.isSuccess()) {
                    PaymentResultEntity data = response.getData();

                    if (data != null) {
                        // A status of -1 is shown as an error with the server's message; any other
                        // status counts as a completed payment.
                        if (data.getStatus() != -1) {
                            Intent intent = new Intent(WeBankPaymentActivity.this, WeBankPaymentResultActivity.class);
                            intent.putExtra("payment_amount", payAmount);
                            // The order id shown comes from the server's response, not from the
                            // one sent in the request.
                            intent.putExtra("payment_order_id", response.getData().getOrderId());
                            startActivity(intent);
                        } else {
                            showErrorMessage(data.getMessage(), data.getStatus());
                        }
                    } else {
                        // A success flag with no data is still treated as an error.
                        CommonUtils.showDataError(WeBankPaymentActivity.this);
                    }
                } else {
                    // Counted for every non-success response, whatever its code.
                    trackVerifyFailure(); //进行验证失败的数据统计
                    // Codes 999997 and 999999 get fixed toasts. Any other code shows the server
                    // message only when it is non-empty, so an empty message gives no feedback
                    // beyond the re-enabled button.
                    switch (response.getCode()) {
                        case 999997:
                            ToastUtils.show(WeBankPaymentActivity.this, R.string.msg_bank_signature_error);
                            break;
                        case 999999:
                            ToastUtils.show(WeBankPaymentActivity.this, R.string.msg_bank_system_eror);
                            break;
                        default:
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                showError(response.getMessage(), response.getCode());
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                mBtnConfirm.setEnabled(true);
                dismissProgressDialog();
                // Transport failures all get the same network error, whatever the status code or
                // exception.
                showNetworkError();
            }
        }), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mBtnConfirm.setEnabled(true);
            }
        });

    }

    /**
     * 验证失败的数据统计
     */
    private void trackVerifyFailure() {
        MobclickAgent.onEvent(this, "webankPaymentVerifyFailure");
    }

    @Override
    public void onEventMainThread(BusEvent aAccount) {
        handleEvent(aAccount);
        // As on the account screen, each bus event is handled and then this screen closes.
        finish();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_confirm_payment);
    }
}
