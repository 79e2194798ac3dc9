package com.bratavik.android.truck.manager.quickpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.monitor.Analytics;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.cashdesk.net.PayApi;
import com.bratavik.android.truck.manager.quickpay.net.entity.AccessTokenResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.AuthVerifyResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.ShortMsgVerificationCodeResponse;
import com.bratavik.android.truck.manager.quickpay.net.proxy.ProxyCallback;
import com.bratavik.android.truck.manager.quickpay.pay.PayUtils;
import com.bratavik.android.truck.manager.quickpay.ui.view.NumberTypeEditText;
import com.bratavik.android.truck.manager.quickpay.ui.view.SimpleCountTimerView;
import com.bratavik.android.truck.manager.quickpay.view.VerificationCodeDialog;
import com.bratavik.android.utils.ComponentUtils;

/**
 * Phone number and SMS code form of the quick-pay sign-in. A verified code gives the truck token,
 * which is traded for the pay token before the activity returns both.
 */
public class QuickPayAuthVerifyFragment extends BaseFragment implements View.OnClickListener {

    private static final long SMS_COUNT_DOWN_MILLIS = 60 * 1000L;
    private static final int PHONE_LENGTH = 11;
    private static final int CODE_PICTURE_REFRESH = 403023008;
    private static final int CODE_PICTURE_REQUIRED = 403023009;

    TextView mPattenAlert;
    NumberTypeEditText mInputPhone;
    NumberTypeEditText mInputAuthCode;
    SimpleCountTimerView mGetSmsCodeView;
    TextView mConfirmBtn;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_pay_auth_verify, container, false);
        unbinder = ButterKnife.bind(this, view);
        mGetSmsCodeView.initTimer(SMS_COUNT_DOWN_MILLIS, 1000L);
        mGetSmsCodeView.setTimerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });
        mConfirmBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mGetSmsCodeView != null) {
            mGetSmsCodeView.cancelTimer();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    private String readPhone() {
        String phone = mInputPhone.getText() == null ? "" : mInputPhone.getText().toString().trim();
        if (phone.length() != PHONE_LENGTH) {
            mPattenAlert.setVisibility(View.VISIBLE);
            mPattenAlert.setText(R.string.hint_input_phone);
            return null;
        }
        mPattenAlert.setVisibility(View.INVISIBLE);
        return phone;
    }

    private void sendSmsCode() {
        final String phone = readPhone();
        if (phone == null) {
            return;
        }
        PayApi.sendVerificationCode(getActivity(), phone, null, null,
                new ProxyCallback<ShortMsgVerificationCodeResponse>() {
                    @Override
                    public void onError(int statusCode, Throwable error) {
                        if (isDestroyedFlag()) {
                            return;
                        }
                        PayUtils.showPayError(getActivity(), statusCode);
                    }

                    @Override
                    public void onResponse(int statusCode, ShortMsgVerificationCodeResponse response) {
                        if (isDestroyedFlag()) {
                            return;
                        }
                        if (PayUtils.isSuccessCode(statusCode)) {
                            mGetSmsCodeView.restartTimer();
                        } else if (response != null && (response.getCode() == CODE_PICTURE_REQUIRED
                                || response.getCode() == CODE_PICTURE_REFRESH)) {
                            // The server wants a picture code first; the dialog sends the SMS
                            // once it is typed.
                            VerificationCodeDialog dialog = VerificationCodeDialog.newInstance(phone, response.getId());
                            dialog.setSuccessListener(new VerificationCodeDialog.VerificationSuccessListener() {
                                @Override
                                public void onSuccess() {
                                    dialog.dismissAllowingStateLoss();
                                    mGetSmsCodeView.restartTimer();
                                }
                            });
                            ComponentUtils.showDialogFragmentSafely(dialog, getFragmentManager(), "VerificationCode");
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            showToast(response.getMessage());
                        } else {
                            PayUtils.showServerError(getActivity());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        String phone = readPhone();
        if (phone == null) {
            return;
        }
        String code = mInputAuthCode.getText() == null ? "" : mInputAuthCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.label_input_valid_auth_code));
            return;
        }
        mConfirmBtn.setEnabled(false);
        showProgressDialog(getActivity(), true);
        PayApi.verifyAuthCode(getActivity(), phone, code, new ProxyCallback<AuthVerifyResponse>() {
            @Override
            public void onError(int statusCode, Throwable error) {
                if (isDestroyedFlag()) {
                    return;
                }
                dismissProgressDialog();
                mConfirmBtn.setEnabled(true);
                PayUtils.showPayError(getActivity(), statusCode);
            }

            @Override
            public void onResponse(int statusCode, AuthVerifyResponse response) {
                if (isDestroyedFlag()) {
                    return;
                }
                if (PayUtils.isSuccessCode(statusCode) && response != null
                        && !TextUtils.isEmpty(response.getToken())) {
                    fetchPayToken(response.getToken());
                } else {
                    dismissProgressDialog();
                    mConfirmBtn.setEnabled(true);
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        showToast(response.getMessage());
                    } else {
                        showToast(getString(R.string.message_error_auth_code));
                    }
                }
            }
        });
    }

    private void fetchPayToken(final String truckToken) {
        PayApi.fetchAccessToken(getActivity(), truckToken, new ProxyCallback<AccessTokenResponse>() {
            @Override
            public void onError(int statusCode, Throwable error) {
                if (isDestroyedFlag()) {
                    return;
                }
                dismissProgressDialog();
                mConfirmBtn.setEnabled(true);
                PayUtils.showPayError(getActivity(), statusCode);
            }

            @Override
            public void onResponse(int statusCode, AccessTokenResponse response) {
                if (isDestroyedFlag()) {
                    return;
                }
                dismissProgressDialog();
                if (PayUtils.isSuccessCode(statusCode) && response != null
                        && !TextUtils.isEmpty(response.getPayToken())) {
                    Intent data = new Intent();
                    data.putExtra("truck_token", truckToken);
                    data.putExtra("pay_token", response.getPayToken());
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                } else {
                    mConfirmBtn.setEnabled(true);
                    PayUtils.showServerError(getActivity());
                }
            }
        });
    }
}
