/*
 * Second step of phone binding: the user types the code received by SMS and submits it together
 * with the check code passed in the fragment arguments. onActivityCreated reads the phone and
 * check code from the arguments, sets up the input filter and watcher, and starts the resend
 * countdown at once. Confirm runs submitBindMobile; on a successful bind it saves the result and,
 * under BindPhoneActivity, moves on to BindPhoneResultFragment. The resend timer runs
 * sendAuthCode, which swaps the stored check code for the new one. Both request callbacks skip all
 * work once the view is destroyed.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.AuthApi3;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.UserRequests;
import com.bratavik.android.truck.manager.net.entity.BindPhoneEntity;
import com.bratavik.android.truck.manager.net.entity.BindPhoneResponse;
import com.bratavik.android.truck.manager.net.entity.BindPhoneSmsResponse;
import com.bratavik.android.truck.manager.net.entity.PhoneSmsEntity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.view.CountTimerView;

import app.monitor.Analytics;

public class BindPhoneAuthCodeFragment extends BaseFragment {

    /**
     * Argument keys the caller fills before showing this fragment; BindPhoneInputFragment sets
     * both from the SMS request result and the typed phone.
     */
    public static final String KEY_CHECK_CODE = "check_code";
    public static final String KEY_PHONE = "phone";
    public static final String TAG = "BindPhoneAuthCodeFragment";

    /**
     * Server result codes handled in submitBindMobile: 1, 2 and 3 all show the wrong-code message,
     * 4 shows the server's own message, and any other code goes to a toast.
     */
    private static final int CODE_AUTH_ERROR_2 = 2;
    private static final int CODE_AUTH_ERROR_1 = 1;
    private static final int CODE_AUTH_ERROR_3 = 3;
    private static final int CODE_GENERIC_DIALOG = 4;

    private static final String SPACE = " ";
    /**
     * Upper bound on typed characters, enforced by the LengthFilter set in onActivityCreated.
     */
    private static final int MAX_CODE_LENGTH = 10;

    /**
     * Bound to edit_code; its trimmed text is the code sent in submitBindMobile.
     */
    @BindView(R.id.edit_code)
    EditText mInputPhone;

    @BindView(R.id.text_alert_msg)
    TextView mAlertLabel;

    @BindView(R.id.btn_resend)
    CountTimerView mSendCode;

    @BindView(R.id.btn_ensure)
    TextView mConfirm;


    private String phone;
    /**
     * Check code paired with the user's input in the bind request. It starts from the arguments,
     * is replaced each time a resend succeeds, and is set to empty when a successful resend answer
     * has no data.
     */
    private String authCode;
    /**
     * Host captured once in onActivityCreated and used as context for requests, toasts and
     * navigation.
     */
    private FragmentActivity activity;

    @Override
    protected String getPageName() {
        return getString(R.string.title_bind_phone);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are expected to carry KEY_CHECK_CODE and KEY_PHONE; phone is only used again
        // when a resend is requested.
        Bundle bundle = getArguments();
        this.activity = getActivity();
        authCode = bundle.getString(KEY_CHECK_CODE);
        phone = bundle.getString(KEY_PHONE);

        mAlertLabel.setText(getString(R.string.label_auth_code_send_already));

        InputFilter[] inpufilter = new InputFilter[]{new InputFilter.LengthFilter(MAX_CODE_LENGTH)};
        mInputPhone.setFilters(inpufilter);

        // The keyboard is hidden before the request starts; submitBindMobile then disables this
        // button until a response arrives.
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                KeyboardUtils.hideKeyboard(mInputPhone);
                submitBindMobile();
            }
        });

        mInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only while the field has text; for example, deleting the last
                // character disables it.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    mConfirm.setEnabled(false);
                } else {
                    mConfirm.setEnabled(true);
                }

                if (s != null) {
                    String phone = s.toString();
                    // Spaces are stripped. setText re-enters this watcher with the cleaned text,
                    // which has no space, so the second pass only updates the button state and
                    // stops. The cursor is moved to the end because setText resets the selection.
                    if (phone.contains(SPACE)) {
                        phone = phone.replaceAll(SPACE, "");
                        mInputPhone.setText(phone);
                        mInputPhone.setSelection(phone.length());
                    }
                }
            }
        });

        /* 倒计时重发 */
        mSendCode.setCountDownTime(60 * 1000, 1000);
        // The countdown starts as soon as the page opens, matching the already-sent label set
        // above; total time and step are 60 * 1000 and 1000, in the units CountTimerView takes.
        mSendCode.startCountDown();
        mSendCode.setRepeatLabel(getString(R.string.label_send_again));
        // Tapping the timer requests a new code through sendAuthCode; the text colour is reset to
        // C9 here and again when the countdown finishes.
        mSendCode.setTimerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                mSendCode.setTextColor(getResources().getColor(R.color.C9));
                sendAuthCode();
            }
        });

        /* 计时结束 */
        mSendCode.setOnFinishListener(new CountTimerView.FinishListener() {
            @Override
            public void onFinish() {
                mSendCode.setTextColor(getResources().getColor(R.color.C9));
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bind_phone_auth_code, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the running countdown when the view goes away, so it does not keep ticking against
        // a discarded view.
        mSendCode.cancelCountDown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    /*                     业务逻辑              */

    private void submitBindMobile() {
        // The button stays disabled while the request is out and both callbacks re-enable it, so a
        // second tap is ignored until a response comes back.
        mConfirm.setEnabled(false);
        showProgressDialog(activity);
        String userInputAuthCode = mInputPhone.getEditableText().toString().trim();
        // Both the typed code and the stored authCode go into the request.
        UserRequests.bindMobile(activity, userInputAuthCode, authCode, new BaseApi.ResponseCallback<BindPhoneResponse>() {

            @Override
            public void onError2(int errorCode, Throwable error) {
                // The response can arrive after the view is gone; this guard skips touching views
                // and dialogs in that case.
                if (isViewDestroyed()) {
                    return;
                }

                mConfirm.setEnabled(true);
                dismissProgressDialog();
                ToastUtils.showErrorByCode(activity, errorCode);
            }

            @Override
            public void onResult(int code, BindPhoneResponse result) {

                if (isViewDestroyed()) {
                    return;
                }

                mConfirm.setEnabled(true);
                dismissProgressDialog();

                if (result == null) {
                    return;
                }

                BindPhoneEntity bindStatus = result.getData();
                // This is treated as failure when the response is not a success, carries no
                // entity, or the entity's result is false. For example, a success response with
                // result false still takes this branch, keyed by result.getCode().
                if (!result.isSuccess() || bindStatus == null || !bindStatus.getResult()) {

                    int errorCode = result.getCode();
                    SimpleMessageDialog dialog = new SimpleMessageDialog();

                    if (errorCode == CODE_AUTH_ERROR_2 || errorCode == CODE_AUTH_ERROR_3 || errorCode == CODE_AUTH_ERROR_1) {
                        dialog.setMessage(getString(R.string.message_error_auth_code));
                        dialog.showDialog(getChildFragmentManager(), TAG);
                    } else if (errorCode == CODE_GENERIC_DIALOG) {
                        dialog.setMessage(result.getMessage());
                        ComponentUtils.showDialogFragmentSafely(dialog, getChildFragmentManager(), TAG);
                    } else {
                        showErrorToast(result.getMessage(), result.getCode());
                    }

                } else {
                    // Saves the returned entity through AuthApi3. It then replaces this page with
                    // BindPhoneResultFragment only when the host is BindPhoneActivity; under
                    // another host nothing more happens after saving.
                    AuthApi3.instance.saveBindResult(bindStatus);

                    if (activity instanceof BindPhoneActivity) {
                        BindPhoneResultFragment fragment = (BindPhoneResultFragment) Fragment.instantiate(activity, BindPhoneResultFragment.class.getName());
                        ((BindPhoneActivity) activity).showFragment(fragment, "BindPhoneResultFragment");
                    }
                }
            }
        });
    }

    private void sendAuthCode(){
        // The alert label is hidden while the resend is pending. It is shown again on any
        // response, including a null one, but stays hidden on a network error.
        mAlertLabel.setVisibility(View.INVISIBLE);
        // Resend uses the phone from the arguments and the current user name, the same request
        // BindPhoneInputFragment makes for the first code.
        UserRequests.requestMobileRandnum(activity, phone, EnvUtils.getUserName(), new BaseApi.ResponseCallback<BindPhoneSmsResponse>() {

            @Override
            public void onError2(int errorCode, Throwable error) {
                if (isViewDestroyed()) {return;}
                ToastUtils.showErrorByCode(activity, errorCode);
            }

            @Override
            public void onResult(int code, BindPhoneSmsResponse result) {

                if (isViewDestroyed()) {return;}

                mAlertLabel.setVisibility(View.VISIBLE);

                if (result == null) {
                    return;
                }

                // On success the stored check code is replaced, so a later submit pairs the input
                // with the newest code. A success with no data clears it to empty and shows a
                // no-data toast.
                if (result.isSuccess()) {
                    PhoneSmsEntity entity = result.getData();
                    if(entity!=null){
                        authCode = entity.getAuthCode();
                    }else {
                        authCode ="";
                        ToastUtils.showNoDataError(getActivity());
                    }

                } else {
                    showErrorToast(result.getMessage(), result.getCode());
                }
            }

        });
    }
}
