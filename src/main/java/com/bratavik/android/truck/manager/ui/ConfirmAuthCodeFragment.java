/*
 * Verification-code step hosted by ForgotPasswordActivity. onCreateView reads mrt, phone and
 * account from the fragment arguments, shows where the code was sent and starts a 60-second resend
 * timer. The button R.id.btn_ensure sends the typed code and the current mrt to
 * UserRequest.checkMobileRandnum; on success with data, it passes the returned mrt to the host
 * through AuthCodeListener. Codes 1 to 3 show a fixed error dialog and code 4 shows the server
 * message. Tapping the timer repeats getMobileRandnumByUsername for the saved account and replaces
 * mrt, so the next verification sends the new value.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.net.entity.AuthCodeEntity;
import com.bratavik.android.truck.manager.net.entity.FindPasswordResponse;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.view.CountTimerView;

import app.monitor.Analytics;

public class ConfirmAuthCodeFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    /**
     * Implemented by the host activity; onActivityCreated keeps it only when the activity
     * implements it.
     */
    public interface AuthCodeListener {
        void onMrtReceived(String mrt);
    }

    public static final String TAG = "ConfirmAuthCodeFragment";
    // 请求结果code
    private static final int CODE_VALUE_1 = 1;
    private static final int CODE_VALUE_2 = 2;
    private static final int CODE_VALUE_3 = 3;
    private static final int CODE_VALUE_4 = 4;
    /**
     * The code field is limited to 10 characters in onCreateView.
     */
    private static final int MAX_CODE_LENGTH = 10;

    private AuthCodeListener listener;
    private EditText codeEdit;
    private Button nextButton;
    private TextView hintText;
    private CountTimerView countTimer;
    private ForgotPasswordActivity activity;
    /**
     * Starts as the argument value and is replaced by each successful resend; every verification
     * request sends it.
     */
    private String mrt;
    private String phone;
    /**
     * Read from the arguments; only requestMrt uses it, to resend for the same account.
     */
    private String account;

    /**
     * 输入完成，请求校验
     */
    private void requestVerifyCode() {
        String code = codeEdit.getText().toString().trim();
        // Sends whatever mrt holds at call time, either from the arguments or from a later resend.
        UserRequest.checkMobileRandnum(getActivity(), code, mrt, new BaseApi.ResponseCallback<FindPasswordResponse>() {
            @Override
            public void onError2(int statusCode, Throwable error) {
                if (isViewDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                nextButton.setEnabled(true);
                ToastUtils.showErrorByCode(activity, statusCode);
            }

            @Override
            public void onResult(int statusCode, FindPasswordResponse response) {
                if (isViewDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                nextButton.setEnabled(true);
                if (null != response) {
                    // Codes 1, 2 and 3 all show the same auth-code error; only code 4 shows the
                    // server's own message, in a dialog.
                    int code = response.getCode();
                    if (response.isSuccess()) {
                        AuthCodeEntity entity = response.getData();
                        if (null != entity) {
                            String mrt = entity.getMrt();
                            listener.onMrtReceived(mrt);
                        } else {
                            ToastUtils.showNoDataError(getActivity());
                        }
                    } else if (code == CODE_VALUE_1) {
                        showErrorDialog(getString(R.string.message_error_auth_code));
                    } else if (code == CODE_VALUE_2) {
                        showErrorDialog(getString(R.string.message_error_auth_code));
                    } else if (code == CODE_VALUE_3) {
                        showErrorDialog(getString(R.string.message_error_auth_code));
                    } else if (code == CODE_VALUE_4) {
                        showErrorDialog(response.getMessage());
                    } else {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            showErrorToast(response.getMessage(), response.getCode());
                        }
                    }
                }
            }
        });
    }

    private void requestMrt() {
        countTimer.setTextColor(getResources().getColor(R.color.C9));
        // Repeats the account-step request for the saved account to get a new mrt; nextButton is
        // not changed here.
        UserRequest.getMobileRandnumByUsername(getActivity(), account, new BaseApi.ResponseCallback<FindPasswordResponse>() {
            @Override
            public void onError2(int statusCode, Throwable error) {
                if (isViewDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                ToastUtils.showErrorByCode(activity, statusCode);
            }

            @Override
            public void onResult(int statusCode, FindPasswordResponse response) {
                if (isViewDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                if (null != response) {
                    if (response.isSuccess()) {
                        AuthCodeEntity entity = response.getData();
                        if (null != entity) {
                            // The next checkMobileRandnum call sends this new value.
                            mrt = entity.getMrt();
                        } else {
                            // A success without data sets mrt to an empty string, which later
                            // verifications send until another resend succeeds.
                            mrt = "";
                            ToastUtils.showNoDataError(getActivity());
                        }
                    } else {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            showErrorToast(response.getMessage(), response.getCode());
                        }
                    }
                }
            }
        });
    }

    /**
     * Single-message dialog with no listeners set, so its buttons behave as SimpleMessageDialog
     * does by default.
     */
    private void showErrorDialog(String message) {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(message);
        ComponentUtils.showDialogFragment(dialog, getChildFragmentManager(), TAG);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Same input handling as the account step: the host strips spaces, and the button is
        // enabled only for non-blank text.
        if (isAdded()) {
            activity.removeSpaces(s, codeEdit);
        }
        boolean enabled = true;
        if (TextUtils.isEmpty(s.toString().trim())) {
            enabled = false;
        }
        nextButton.setEnabled(enabled);
    }

    @Override
    protected String getPageName() {
        return getResources().getString(R.string.label_forgot_password);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof AuthCodeListener) {
            listener = (AuthCodeListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        switch (v.getId()) {
            // The progress dialog stays up and the button stays disabled until one of the
            // callbacks runs.
            case R.id.btn_ensure: {
                showProgressDialog(getActivity());
                showProgressDialog(getActivity());
                nextButton.setEnabled(false);
                requestVerifyCode();
                KeyboardUtils.hideKeyboard(v);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_code, null);
        activity = (ForgotPasswordActivity) getActivity();
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the fragment must be created with a
        // Bundle; any missing key gives a null string.
        mrt = bundle.getString("mrt");
        phone = bundle.getString("phone");
        account = bundle.getString("account");
        codeEdit = (EditText) view.findViewById(R.id.edit_code);
        codeEdit.addTextChangedListener(this);
        hintText = (TextView) view.findViewById(R.id.text_alert_msg);
        // With a phone number, the hint is built from auth_code_msg with the number inserted and
        // is parsed as HTML; otherwise a generic already-sent label is shown.
        if (!TextUtils.isEmpty(phone)) {
            Spanned message = Html.fromHtml(String.format(getResources().getString(R.string.auth_code_msg), phone));
            hintText.setText(message);
        } else {
            hintText.setText(getString(R.string.label_auth_code_send_already));
        }
        nextButton = (Button) view.findViewById(R.id.btn_ensure);
        nextButton.setOnClickListener(this);
        countTimer = (CountTimerView) view.findViewById(R.id.btn_resend);
        countTimer.setTextColor(getResources().getColor(R.color.C9));
        countTimer.setRepeatLabel(getResources().getString(R.string.label_send_again));
        // When the countdown ends, the resend control is enabled again and its text color is
        // reset.
        countTimer.setOnFinishListener(new CountTimerView.FinishListener() {
            @Override
            public void onFinish() {
                countTimer.setEnabled(true);
                countTimer.setTextColor(getResources().getColor(R.color.C9));
            }
        });
        // The arguments are 60000 ms and 1000 ms, that is, 60 seconds with a 1-second step.
        countTimer.initTimer(60000L, 1000L);
        countTimer.setTimerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                showProgressDialog(getActivity());
                countTimer.setEnabled(false);
                requestMrt();
            }
        });
        countTimer.startTimer();
        InputFilter[] filters = { new InputFilter.LengthFilter(MAX_CODE_LENGTH) };
        codeEdit.setFilters(filters);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the countdown so its finish callback does not touch countTimer after the view is
        // destroyed.
        countTimer.cancelTimer();
        super.onDestroyView();
    }

    /**
     * Only afterTextChanged does work; this method and onTextChanged exist because TextWatcher
     * requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(ConfirmAuthCodeFragment.this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(ConfirmAuthCodeFragment.this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(ConfirmAuthCodeFragment.this);
        super.onResume();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(ConfirmAuthCodeFragment.this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
