/*
 * Last step of the phone change: confirm sends the entered code with the new phone through
 * changeMobile, and success calls navigate with this TAG, which makes the host show its success
 * dialog. Resend requests a code for the new phone through getNewCaptcha and on success starts the
 * countdown and enables confirm. When the arguments carry EXTRA_SEND_AUTH_CODE as true, the
 * countdown starts at creation without a request. shouldRestoreTimer ties saved state to the phone
 * it was saved for, so a bundle the host kept from an earlier visit counts only for the same
 * number.
 */
package com.bratavik.android.truck.manager.ui.phone;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.AppApi;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;

import java.lang.ref.WeakReference;

public class VerifyNewPhoneFragment extends InputAuthCodeFragment {
    public static final String TAG = VerifyNewPhoneFragment.class.getName();

    private void handleUpdatePhoneResponse(SimpleResponse response) {
        // Every reply dismisses the dialog and enables confirm; then a null response or
        // unsuccessful data shows the no-data toast, and a failed outer result shows the server
        // message.
        dismissProgressDialog();
        mConfirm.setEnabled(true);
        if (response != null) {
            if (response.isSuccess()) {
                if (response.getData() != null && response.getData().isSuccess()) {
                    FragmentActivity activity = getActivity();
                    // The instanceof test also covers a null activity; the host ignores the bundle
                    // on this path, so null is passed.
                    if (activity instanceof PhoneFlowHost) {
                        ((PhoneFlowHost) activity).navigate(TAG, null);
                    }
                } else {
                    ToastUtils.showNoDataError(getActivity());
                }
            } else {
                showToast(response.getMessage());
            }
        } else {
            ToastUtils.showNoDataError(getActivity());
        }
    }

    private void updatePhone(String captcha, String phone) {
        // Confirm is disabled for the request, and the cancel listener enables it again if the
        // user cancels the progress dialog before a reply.
        mConfirm.setEnabled(false);
        ProgressDialog progressDialog = showProgressDialog(getActivity());
        DialogUtils.bindCancelListener(progressDialog, AppApi.changeMobile(getActivity(), phone, captcha, new UpdatePhoneCallback(this)), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mConfirm.setEnabled(true);
            }
        });
    }

    private void sendAuthCodeToNewPhone(String phone) {
        showProgressDialog(getActivity());
        SendNewPhoneCodeCallback callback = new SendNewPhoneCodeCallback(this);
        // The dialog is dismissed by SendNewPhoneCodeCallback on both outcomes.
        AppApi.getNewCaptcha(getActivity(), phone, callback);
    }


    @Override
    protected void onConfirmClicked() {
        super.onConfirmClicked();
        updatePhone(mInputAuthCode.getEditableText().toString(), this.phoneNumber);
    }

    @Override
    protected void onResendClicked() {
        super.onResendClicked();
        sendAuthCodeToNewPhone(phoneNumber);
    }

    @Override
    protected boolean shouldRestoreTimer(SaveBundle saveData) {
        // True when there is no save data, or when the saved phone equals the current non-empty
        // phone; state saved for one number followed by a return with another number gives false,
        // and an empty phoneNumber gives false unless saveData is null.
        return saveData == null || (!TextUtils.isEmpty(phoneNumber) && phoneNumber.equals(saveData.getPhone()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitleLabel.setText(R.string.label_update_phone_label);
        mConfirm.setText(R.string.label_dialog_positive_confirm);
        Bundle arguments = getArguments();
        // The flag defaults to false, so the countdown starts here only when the arguments say a
        // code was already sent.
        if (arguments != null && arguments.getBoolean(UnBindPhoneActivity.EXTRA_SEND_AUTH_CODE, false)) {
            startCountdown();
            mConfirm.setEnabled(true);
        }
    }

    private static class UpdatePhoneCallback implements BaseApi.ResponseCallback<SimpleResponse> {
        /**
         * Weak reference so a pending request does not keep the fragment alive.
         */
        private WeakReference<VerifyNewPhoneFragment> fragmentRef;

        UpdatePhoneCallback(VerifyNewPhoneFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError2(int errorCode, Throwable error) {
            VerifyNewPhoneFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isViewDestroyed()) {
                fragment.dismissProgressDialog();
                fragment.mConfirm.setEnabled(true);
                ToastUtils.showErrorByCode(fragment.getActivity(), errorCode);
            }
        }

        @Override
        public void onResult(int code, SimpleResponse responseData) {
            VerifyNewPhoneFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isViewDestroyed()) {
                // Dialog and button are reset inside handleUpdatePhoneResponse, not here.
                fragment.handleUpdatePhoneResponse(responseData);
            }
        }
    }

    private static class SendNewPhoneCodeCallback implements BaseApi.ResponseCallback<SimpleResponse> {
        private WeakReference<VerifyNewPhoneFragment> fragmentRef;

        SendNewPhoneCodeCallback(@NonNull VerifyNewPhoneFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError2(int errorCode, Throwable error) {
            VerifyNewPhoneFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isViewDestroyed()) {
                fragment.dismissProgressDialog();
                ToastUtils.showErrorByCode(fragment.getActivity(), errorCode);
            }
        }

        @Override
        public void onResult(int code, SimpleResponse responseData) {
            VerifyNewPhoneFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isViewDestroyed()) {
                fragment.dismissProgressDialog();
                // Same three-level check as the other replies; only successful data starts the
                // countdown, while unsuccessful data shows nothing.
                if (responseData != null) {
                    if (responseData.isSuccess()) {
                        if (responseData.getData() != null && responseData.getData().isSuccess()) {
                            fragment.startCountdown();
                            fragment.mConfirm.setEnabled(true);
                        }
                    } else {
                        fragment.showToast(responseData.getMessage());
                    }
                } else {
                    ToastUtils.showNoDataError(fragment.getActivity());
                }
            }
        }
    }
}
