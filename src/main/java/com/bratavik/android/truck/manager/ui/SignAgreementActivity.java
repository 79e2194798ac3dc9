/*
 * Once the base class calls onVerified, signs an agreement in two requests: it first queries the
 * user's bank account, then calls EntrustPayApi.sign with that account, the session phone number
 * and the typed check code. On success it stores auto-pay state 1 locally and returns to the
 * auto-pay settings screen. The confirm button stays disabled while the sign request runs and
 * comes back on success, failure or cancel of the progress dialog.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.net.entity.BankAccountInfoEntity;
import com.bratavik.android.truck.manager.net.entity.BankAccountInfoResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.BillApi;
import com.bratavik.android.truck.manager.net.request.EntrustPayApi;
import com.bratavik.android.truck.manager.utils.AccountUtils;
import com.bratavik.android.truck.manager.utils.DialogUtils;

public class SignAgreementActivity extends BaseSMSCheckCodeActivity {

    @Override
    protected void onVerified() {
        BillApi.queryBankAccount(this, new ApiCallbacks.ResponseCallback<BankAccountInfoResponse>() {

            @Override
            public void onSuccess(int statusCode, BankAccountInfoResponse response) {
                // Responses arriving after the page closed are ignored, as is a null response.
                if (!isPageClosed() && response != null) {
                    if (response.isSuccess()) {
                        submitAgreement(response);
                    } else {
                        showError(response.getMessage(), response.getCode());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // The confirm button has not been disabled yet at this stage, so only an error is
                // shown.
                showNetworkError();
            }
        });
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_sign_agreement);
    }

    @Override
    protected String getConfirmButtonText() {
        return getString(R.string.label_confirm);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.label_sign_agreement);
    }

    private void submitAgreement(BankAccountInfoResponse response) {
        // Disabled before the request to block a second submission; each callback path below and
        // the cancel listener enable it again.
        mBtnConfirm.setEnabled(false);
        ProgressDialog progressDialog = showProgressDialog(this, true);
        String phoneNumber = getWebBankSession().getPhoneNumber();
        String code = mCheckCode.getText().toString();
        BankAccountInfoEntity bankAccountInfo = response.getData();
        // Missing account data sends an empty account string instead of stopping here.
        String bankAccount = bankAccountInfo != null ? bankAccountInfo.getWeBankAccount() : "";
        RequestHandle sign =
                EntrustPayApi.sign(this, bankAccount, phoneNumber, code,
                        1,
                        new ApiCallbacks.ResponseCallback<SimpleResponse>() {

                            @Override
                            public void onSuccess(int statusCode, SimpleResponse response) {
                                dismissProgressDialog();
                                mBtnConfirm.setEnabled(true);
                                // A null response only closes the dialog and re-enables the
                                // button.
                                if (response != null) {
                                    if (response.isSuccess()) {
                                        // The local auto-pay state is set to 1 before the settings
                                        // screen opens.
                                        AccountUtils.setAutoPayState(SignAgreementActivity.this, 1);
                                        openAutoPaySetting();
                                    } else {
                                        showError(response.getMessage(), response.getCode());
                                    }
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Throwable error) {
                                mBtnConfirm.setEnabled(true);
                                dismissProgressDialog();
                                showNetworkError();
                            }

                        });
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the progress dialog gives the button back so the user can try again.
                mBtnConfirm.setEnabled(true);

            }
        };
        DialogUtils.show(progressDialog, sign, onCancelListener);
    }

    private void openAutoPaySetting() {
        Intent intent = new Intent();
        intent.setClass(SignAgreementActivity.this, AutoPaySettingActivity.class);
        // auto_pay_available is sent as true to the settings screen.
        intent.putExtra("auto_pay_available", true);
        // With CLEAR_TOP, if AutoPaySettingActivity is already in the task, the activities above
        // it, this one included, are removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        // Any bus event is handled and then closes this page.
        handleBusEvent(event);
        finish();
    }

}
