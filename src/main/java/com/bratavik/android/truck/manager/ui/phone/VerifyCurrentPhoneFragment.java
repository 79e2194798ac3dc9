/*
 * First step of the phone change: resend requests a code for the current phone through
 * getOldCaptcha and starts the countdown on success, and confirm checks the entered code through
 * checkOldCaptcha. A passed check hands the phone number to the host through navigate, which moves
 * on to the new-phone input step. Network results arrive in static callback classes holding weak
 * references, and each drops the result if the fragment is gone or its view is destroyed.
 * phoneNumber, mConfirm and the countdown come from InputAuthCodeFragment.
 */
package com.bratavik.android.truck.manager.ui.phone;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.AppApi;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;

import java.lang.ref.WeakReference;

public class VerifyCurrentPhoneFragment extends InputAuthCodeFragment {
    public static final String TAG = VerifyCurrentPhoneFragment.class.getName();

    private void checkAuthCode(String authCode) {
        ProgressDialog progressDialog = showProgressDialog(getActivity());
        // Confirm stays disabled while the check runs, which blocks duplicate submissions; both
        // callback paths enable it again.
        mConfirm.setEnabled(false);

        DialogUtils.bindCancelListener(progressDialog, AppApi.checkOldCaptcha(getContext(), this.phoneNumber, authCode, new CheckAuthCodeCallback(this)), null);
    }

    private static class CheckAuthCodeCallback implements BaseApi.ResponseCallback<SimpleResponse> {
        /**
         * A weak reference keeps a pending request from holding the fragment in memory.
         */
        private WeakReference<VerifyCurrentPhoneFragment> fragmentRef;

        CheckAuthCodeCallback(VerifyCurrentPhoneFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError2(int errorCode, Throwable error) {
            VerifyCurrentPhoneFragment fragment = fragmentRef.get();
            // Skipped when the fragment was collected or its view destroyed, since the handling
            // touches views and the dialog.
            if (fragment != null && !fragment.isViewDestroyed()) {
                fragment.dismissProgressDialog();
                fragment.mConfirm.setEnabled(true);
                ToastUtils.showErrorByCode(fragment.getContext(), errorCode);
            }
        }

        @Override
        public void onResult(int code, SimpleResponse responseData) {
            VerifyCurrentPhoneFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isViewDestroyed()) {
                fragment.dismissProgressDialog();
                fragment.mConfirm.setEnabled(true);
                fragment.handleCurrentPhoneVerified(responseData);
            }
        }
    }

    private void handleCurrentPhoneVerified(SimpleResponse responseData) {
        // Three outcomes: a null response shows the no-data toast, a failed outer result shows the
        // server message, and an outer success whose data is missing or unsuccessful does nothing
        // further.
        if (responseData != null) {
            if (responseData.isSuccess()) {
                if (responseData.getData() != null && responseData.getData().isSuccess()) {
                    // Assumes the host activity implements PhoneFlowHost; the cast fails
                    // otherwise.
                    PhoneFlowHost hostActivity = (PhoneFlowHost) getActivity();
                    if (hostActivity != null) {
                        Bundle bundle = new Bundle();
                        // The current phone goes to the host under EXTRA_PHONE and becomes the
                        // arguments of the new-phone input step.
                        bundle.putString(UnBindPhoneActivity.EXTRA_PHONE, phoneNumber);
                        hostActivity.navigate(TAG, bundle);
                    }
                }
            } else {
                showToast(responseData.getMessage());
            }
        } else {
            ToastUtils.showNoDataError(getContext());
        }
    }


    @Override
    protected void onConfirmClicked() {
        super.onConfirmClicked();
        String authCode = mInputAuthCode.getEditableText().toString();
        // Only emptiness is checked before sending.
        if (!TextUtils.isEmpty(authCode)) {
            checkAuthCode(authCode);
        } else {
            showToast(getString(R.string.label_input_valid_auth_code));
        }
    }

    private static class SendAuthCodeCallback implements BaseApi.ResponseCallback<SimpleResponse> {
        private WeakReference<VerifyCurrentPhoneFragment> fragmentRef;

        SendAuthCodeCallback(VerifyCurrentPhoneFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError2(int errorCode, Throwable error) {
            VerifyCurrentPhoneFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isViewDestroyed()) {
                fragment.dismissProgressDialog();
                ToastUtils.showErrorByCode(fragment.getContext(), errorCode);
            }
        }

        @Override
        public void onResult(int code, SimpleResponse responseData) {
            VerifyCurrentPhoneFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isViewDestroyed()) {
                fragment.dismissProgressDialog();
                fragment.handleCheckCodeResponse(responseData);
            }
        }
    }

    private void handleCheckCodeResponse(SimpleResponse responseData) {
        if (!isViewDestroyed()) {
            dismissProgressDialog();

            if (responseData != null) {
                if (responseData.isSuccess()) {
                    if (responseData.getData() != null && responseData.getData().isSuccess()) {
                        // The countdown starts and confirm unlocks only when both the outer result
                        // and its data report success.
                        startCountdown();
                        mConfirm.setEnabled(true);
                    }
                } else {
                    showToast(responseData.getMessage());
                }
            } else {
                ToastUtils.showNoDataError(getContext());
            }
        }
    }

    @Override
    protected void onResendClicked() {
        super.onResendClicked();
        // This dialog is dismissed by SendAuthCodeCallback on both success and error.
        showProgressDialog(getActivity());
        AppApi.getOldCaptcha(getContext(), this.phoneNumber, new SendAuthCodeCallback(this));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitleLabel.setText(getString(R.string.label_update_phone_current_phone));
    }

}
