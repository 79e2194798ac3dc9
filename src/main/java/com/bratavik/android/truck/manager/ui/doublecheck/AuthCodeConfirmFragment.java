/*
 * Runs the code-entry step of a double check: it asks the server for a verification code, shows
 * which phone number the code went to, and submits the typed code for validation. When the hosting
 * activity implements DoubleCheckHost, it receives the success result. It also keeps the resend
 * countdown, the phone and the sent flag across view recreation: onDestroyView hands them to the
 * host and setupViews reads them back. setupViews runs from onActivityCreated after the host is
 * resolved, so every host call there sees either the activity or null. Server callbacks return
 * early once the view is destroyed, so they never touch released views.
 */
package com.bratavik.android.truck.manager.ui.doublecheck;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.AuthApi2;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.net.entity.DoubleCheckGetAuthCodeResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.quickpay.ui.view.NumberTypeEditText;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.view.CountTimerView;

/**
 * Acts as TextWatcher for its own code field and as click listener for both the confirm and the
 * resend views, telling them apart by view id in onClick.
 */
public class AuthCodeConfirmFragment extends BaseFragment
        implements TextWatcher, android.view.View.OnClickListener {
    public static final String TAG = AuthCodeConfirmFragment.class.getSimpleName();

    /**
     * Number of trailing phone digits shown in the sent-code message.
     */
    private static final int PHONE_TAIL_LENGTH = 4;
    /**
     * Longest code the input accepts, enforced by a length filter in setupViews.
     */
    private static final int MAX_CODE_LENGTH = 6;

    @BindView(R.id.new_device_alert)
    LinearLayout mNewDeviceMessage;
    @BindView(R.id.edit_code)
    NumberTypeEditText mInputCode;
    @BindView(R.id.text_alert_msg)
    TextView mAlertMessage;
    @BindView(R.id.btn_resend)
    CountTimerView mTimer;
    @BindView(R.id.btn_ensure)
    TextView mConfirm;

    /**
     * Number the current code was sent to; it is emptied while a new request is in flight.
     */
    private String phone;
    /**
     * True once the server reported a code as sent; together with phone it picks the alert text.
     */
    private boolean codeSent = false;
    /**
     * Read from the confirm_type argument; onClick maps 10009 to type "1" and 10010 to "3", and
     * any other value makes the confirm button do nothing.
     */
    private int confirmType;

    /**
     * The activity as DoubleCheckHost, or null when it does not implement it; every use is
     * null-checked.
     */
    private DoubleCheckHost host;

    /**
     * Sends the trimmed input with the given type, showing a cancelable progress dialog until a
     * reply arrives. Only a reply whose outer and inner results both succeed, with a host present,
     * hides the keyboard and moves the host on to the result. A reply that is unsuccessful or
     * carries no data shows its message in a dialog, and a null reply shows a no-data toast.
     */
    private void confirmCode(String type) {
        showCancelableProgressDialog(getActivity(), true);
        AuthApi2.validateDoubleValidationCode(getActivity(), mInputCode.getEditableText().toString().trim(), type,
                new BaseApi.ResponseCallback<SimpleResponse>() {
                    @Override
                    public void onError2(int code, Throwable e) {
                        // The view may be gone by the time the call returns, so all UI work is
                        // skipped then.
                        if (isViewDestroyed()) {
                            return;
                        }
                        dismissProgressDialog();
                        ToastUtils.showErrorByCode(getActivity(), code);
                    }

                    @Override
                    public void onResult(int code, SimpleResponse result) {
                        if (isViewDestroyed()) {
                            return;
                        }
                        dismissProgressDialog();
                        if (result != null) {
                            if (result.isSuccess() && result.getData() != null) {
                                if (result.getData().isSuccess() && host != null) {
                                    KeyboardUtils.hideKeyboard(mInputCode);
                                    host.showConfirmResult();
                                }
                            } else {
                                showErrorDialog(result.getMessage());
                            }
                        } else {
                            ToastUtils.showNoDataError(getActivity());
                        }
                    }

                });
    }

    private DoubleCheckHost getDoubleCheckHost() {
        if (getActivity() instanceof DoubleCheckHost) {
            return (DoubleCheckHost) getActivity();
        }
        return null;
    }

    /**
     * Clears phone and codeSent first, so the alert is blank while the request is in flight. On
     * success both are refilled from the reply and the alert is redrawn; otherwise the server
     * message or a no-data notice is shown.
     */
    private void requestAuthCode() {
        codeSent = false;
        phone = "";
        updateAlertMessage();
        showCancelableProgressDialog(getActivity(), true);
        AuthApi2.getDoubleValidationMessageCode(getActivity(), new BaseApi.ResponseCallback<DoubleCheckGetAuthCodeResponse>() {
            @Override
            public void onError2(int code, Throwable e) {
                if (isViewDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                ToastUtils.showErrorByCode(getActivity(), code);
            }

            @Override
            public void onResult(int code, DoubleCheckGetAuthCodeResponse result) {
                if (isViewDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                if (result != null) {
                    if (result.isSuccess() && result.getData() != null) {
                        phone = result.getData().getPhone();
                        codeSent = true;
                        updateAlertMessage();
                    } else {
                        showErrorToast(result.getMessage(), result.getCode());
                    }
                } else {
                    ToastUtils.showNoDataError(getActivity());
                }
            }
        });
    }

    /**
     * Applies the arguments, wires the input and the buttons, and decides whether the countdown
     * resumes or a new code is requested.
     */
    private void setupViews() {
        Bundle bundle = getArguments();
        // Shows the new-device notice only for enter_mode 10002; a missing bundle leaves the
        // layout as it is and confirmType at 0.
        if (bundle != null && bundle.getInt("enter_mode") == 10002) {
            mNewDeviceMessage.setVisibility(View.VISIBLE);
        }
        if (bundle != null) {
            confirmType = bundle.getInt("confirm_type");
        }

        // Caps input at six characters; afterTextChanged separately strips spaces.
        InputFilter maxLength = new InputFilter.LengthFilter(MAX_CODE_LENGTH);
        InputFilter[] filters = {maxLength};
        mInputCode.setFilters(filters);
        mInputCode.addTextChangedListener(this);
        mInputCode.requestFocus();
        KeyboardUtils.showKeyboard(mInputCode);
        mConfirm.setOnClickListener(this);

        mTimer.setRepeatLabel(getString(R.string.label_send_again));
        mTimer.setCanAutoStartWhenOnclick(false);
        // Resume a countdown left by the host if it has not run out, otherwise request a new code
        CountTimerView.TimerStopInfo timerStopInfo = null;
        // Restores the phone and sent flag the host kept, so the alert matches the countdown being
        // resumed.
        if (host != null) {
            timerStopInfo = host.getTimerState();
            phone = host.getMobile();
            codeSent = host.canResend();
        }
        if (timerStopInfo != null) {
            int totalTime = (int) timerStopInfo.getRemainingTime();
            long startTime = timerStopInfo.getStartTime();
            // Whole seconds elapsed since the saved start; the saved remaining time is treated as
            // seconds. Example: 60 remaining and started 25 s ago gives a 35000 ms countdown and
            // keeps the existing code; started 70 s ago gives a fresh 60 s countdown and a new
            // request.
            long deltaSeconds = (System.currentTimeMillis() - startTime) / 1000;
            if (deltaSeconds < totalTime) {
                mTimer.initTimer((totalTime - deltaSeconds) * 1000, 1000);
                updateAlertMessage();
            } else {
                mTimer.initTimer(60 * 1000, 1000);
                requestAuthCode();
            }
        } else {
            mTimer.initTimer(60 * 1000, 1000);
            requestAuthCode();
        }
        // When the countdown ends, the resend label is recoloured with C9.
        mTimer.setOnFinishListener(new CountTimerView.FinishListener() {
            @Override
            public void onFinish() {
                mTimer.setTextColor(getResources().getColor(R.color.C9));
            }
        });
        // Timer clicks reach onClick under R.id.btn_resend, which restarts the countdown itself.
        mTimer.setTimerClickListener(this);
        mTimer.startIfReady();
    }

    /**
     * Three states: nothing sent shows empty text; sent with a known phone shows its last four
     * digits through an HTML-formatted string, so a number ending 5678 shows 5678; sent without a
     * phone shows a generic already-sent text.
     */
    private void updateAlertMessage() {
        if (codeSent) {
            if (!TextUtils.isEmpty(phone)) {
                String lastPhoneNums = AppUtils.lastNChars(phone, PHONE_TAIL_LENGTH);
                String alert = getString(R.string.label_auth_code_send_complete, lastPhoneNums);
                mAlertMessage.setText(AppUtils.fromHtml(alert));
            } else {
                mAlertMessage.setText(getString(R.string.label_auth_code_send_already));
            }
        } else {
            mAlertMessage.setText("");
        }
    }

    /**
     * Shows the message in a one-button dialog tagged authCodeError; the button only logs the
     * click and dismisses the dialog.
     */
    private void showErrorDialog(String message) {
        final SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(message);
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.monitor.Analytics.onViewClicked(view);
                dialog.dismissDialog();
            }
        });
        ComponentUtils.showDialog(dialog, getFragmentManager(), "authCodeError");
    }

    /**
     * Enables confirm only while the field is non-empty. Any space is removed by rewriting the
     * text and moving the cursor to the end. That setText fires this method again, which finds no
     * space and stops. Example: "12 34" becomes "1234" with the cursor after the 4.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && !TextUtils.isEmpty(s.toString())) {
            mConfirm.setEnabled(true);
        } else {
            mConfirm.setEnabled(false);
        }

        if (s != null) {
            String editStr = s.toString();
            if (editStr.contains(" ")) {
                String str = editStr.replaceAll(" ", "");
                mInputCode.setText(str);
                mInputCode.setSelection(str.length());
            }
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.title_login_double_check);
    }

    /**
     * host must be resolved before setupViews, which reads the saved timer state from it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host = getDoubleCheckHost();
        setupViews();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Reports the click to analytics, then dispatches by view id.
     */
    @Override
    public void onClick(View v) {
        app.monitor.Analytics.onViewClicked(v);
        switch (v.getId()) {
            case R.id.btn_ensure:
                switch (confirmType) {
                    case 10009:
                        confirmCode("1");
                        break;
                    case 10010:
                        confirmCode("3");
                        break;
                    default:
                }
                break;
            // Restarts a 60 s countdown and requests a new code, which blanks the alert until the
            // reply arrives.
            case R.id.btn_resend:
                mTimer.resetTimer(60 * 1000, 1000);
                mTimer.startIfReady();
                requestAuthCode();
                mTimer.setTextColor(getResources().getColor(R.color.C9));
                break;
            default:
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.double_check_auth_code_confirm, container, false);
        // Fills the @BindView fields from this layout; they are usable from onActivityCreated on.
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Hands the countdown, phone and sent flag to the host before cancelling the timer, so that
     * setupViews on a new view can resume them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (host != null) {
            host.setTimerState(mTimer.getTimerStopInfo(), phone, codeSent);
        }
        mTimer.cancelTimer();
    }

    /**
     * This and the following lifecycle overrides report the event to analytics before the
     * superclass handles it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        app.monitor.Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        app.monitor.Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        app.monitor.Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        app.monitor.Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

}
