/*
 * First step of phone binding: the user enters a phone number and asks for an SMS code. The text
 * watcher enables the code button only at exactly eleven characters and toggles a format alert.
 * requestAuthCode sends the number and the current user name; on success under BindPhoneActivity,
 * it shows BindPhoneAuthCodeFragment with the returned check code and the phone in its arguments.
 * The page also lets enterprise users abandon binding, which returns RESULT_CODE_BACK, and offers
 * a logout to switch account. Each network callback ignores responses that arrive after the view
 * is destroyed.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.AuthApi2;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.UserRequests;
import com.bratavik.android.truck.manager.net.entity.BindPhoneSmsResponse;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.net.entity.PhoneSmsEntity;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.SessionHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.utils.ComponentUtils;

import app.monitor.Analytics;

public class BindPhoneInputFragment extends BaseFragment {

    public static final String TAG = "BindPhoneInputFragment";

    /**
     * Exact character count a phone must have to enable the code button. No input filter caps
     * length here, so longer input only shows the alert.
     */
    private static final int MAX_PHONE_LENGTH = 11;
    private static final String SPACE = " ";
    /**
     * Server result codes that get their own dialogs in requestAuthCode; any other failure code is
     * shown as a toast.
     */
    private static final int CODE_PHONE_EXISTS = 4;
    private static final int CODE_ACCOUNT_BOUND = 107;

    @BindView(R.id.input_phone)
    EditText mInputPhone;

    @BindView(R.id.auth_code)
    TextView mAuthCode;

    @BindView(R.id.patten_alert)
    TextView mPattenAlert;

    @BindView(R.id.change_account)
    TextView mChangeAccount;

    @BindView(R.id.label_abandon)
    TextView mAbandon;
    /**
     * Host captured in onActivityCreated and used as context by the click handlers and request
     * callbacks.
     */
    private FragmentActivity activity;

    @Override
    protected String getPageName() {
        return getString(R.string.title_bind_phone);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /* 页面微调 */
        updateAbandonVisibility();
        // updateAbandonVisibility runs before this assignment; it reads only the session, not
        // activity.
        activity = getActivity();

        mAuthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (getActivity() != null) {
                    KeyboardUtils.hideKeyboard(getActivity());
                }
                // The button stays disabled while the request is out. Both request callbacks
                // re-enable it, and any text edit disables it again.
                mAuthCode.setEnabled(false);
                requestAuthCode();
            }
        });

        mAbandon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // The result code is set before onBackPressed, so it is already in place if the
                // back press closes the activity.
                activity.setResult(BindPhoneActivity.RESULT_CODE_BACK);
                activity.onBackPressed();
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

                // The button is disabled up front and re-enabled only in the exact-length branch,
                // so every edit re-derives its state.
                mAuthCode.setEnabled(false);

                if (s == null) {
                    return;
                }

                String phone = s.toString();

                // Empty input hides the alert, any length other than 11 shows it, and exactly 11
                // hides it and enables the button. The check runs before spaces are stripped:
                // typing '12345 678901' (12 chars) shows the alert, then setText below re-enters
                // this watcher with '12345678901' (11 chars), which enables the button.
                if (TextUtils.isEmpty(phone)) {
                    mPattenAlert.setVisibility(View.INVISIBLE);
                } else if (phone.length() > MAX_PHONE_LENGTH) {
                    mPattenAlert.setVisibility(View.VISIBLE);
                } else if (phone.length() == MAX_PHONE_LENGTH) {
                    mAuthCode.setEnabled(true);
                    mPattenAlert.setVisibility(View.INVISIBLE);
                } else {
                    mPattenAlert.setVisibility(View.VISIBLE);
                }

                // The cursor is moved to the end because setText resets the selection; the
                // re-entered pass finds no space and stops.
                if (phone.contains(SPACE)) {
                    phone = phone.replaceAll(SPACE, "");
                    mInputPhone.setText(phone);
                    mInputPhone.setSelection(phone.length());
                }
            }
        });

        mChangeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                changeAccount();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bind_phone_input_phone, container, false);
        ButterKnife.bind(this, view);
        return view;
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

    /* 切换账号 */
    private void changeAccount() {
        // The button is re-enabled on a network error, on a failed logout, and when the cancelable
        // progress dialog is cancelled. On a successful logout the activity finishes instead.
        mChangeAccount.setEnabled(false);
        // bindCancelListener receives the progress dialog, the value AuthApi2.logout returns, and
        // the cancel listener. Java evaluates these arguments left to right, so the dialog is
        // shown and the logout request started before they are joined.
        DialogUtils.bindCancelListener(showCancelableProgressDialog(activity, true),
                AuthApi2.logout(activity, new BaseApi.ResponseCallback<SimpleResponse>() {

                    @Override
                    public void onError2(int errorCode, Throwable error) {
                        if (isViewDestroyed()) {
                            return;
                        }

                        ToastUtils.showRes(activity, R.string.msg_network_error, Toast.LENGTH_LONG);
                        dismissProgressDialog();
                        mChangeAccount.setEnabled(true);
                    }

                    @Override
                    public void onResult(int code, SimpleResponse result) {
                        if (isViewDestroyed()) {
                            return;
                        }
                        if (result == null) {
                            return;
                        }
                        if (result.isSuccess()) {

                            // On success the local login state is cleared and all of this app's
                            // notifications are cancelled. Only then is LoginActivity started and
                            // this activity finished.
                            EnvUtils.clearLoginState();

                            NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                            nm.cancelAll();

                            LoginActivity.startFromFragment(BindPhoneInputFragment.this, true);
                            activity.finish();
                            dismissProgressDialog();
                        } else {
                            dismissProgressDialog();
                            mChangeAccount.setEnabled(true);
                            showErrorToast(result.getMessage(), result.getCode());
                        }
                    }
                }), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mChangeAccount.setEnabled(true);
            }
        });

    }

    /*                        业务逻辑                     */

    private void updateAbandonVisibility() {
        // Abandon is shown only to enterprise users and set to GONE otherwise; with no current
        // user, the layout's own visibility is kept.
        LoginUserEntity user = SessionHelper.getCurrentUser();
        if (user != null) {
            mAbandon.setVisibility(user.isEnterprise() ? View.VISIBLE : View.GONE);
        }
    }

    private void requestAuthCode() {

        showProgressDialog(getActivity());
        // The trimmed text is captured in a final local so the callback forwards exactly the
        // number that was requested.
        final String phone = mInputPhone.getEditableText().toString().trim();
        UserRequests.requestMobileRandnum(activity, phone, EnvUtils.getUserName(), new BaseApi.ResponseCallback<BindPhoneSmsResponse>() {

            @Override
            public void onError2(int errorCode, Throwable error) {
                if (isViewDestroyed()) {
                    return;
                }

                dismissProgressDialog();
                mAuthCode.setEnabled(true);
                ToastUtils.showErrorByCode(activity, errorCode);
            }

            @Override
            public void onResult(int code, BindPhoneSmsResponse result) {

                if (isViewDestroyed()) {
                    return;
                }

                mAuthCode.setEnabled(true);
                dismissProgressDialog();

                if (result == null) {
                    return;
                }

                if (result.isSuccess()) {
                    // Navigation happens only under BindPhoneActivity. The bundle keys are the
                    // ones BindPhoneAuthCodeFragment reads in onActivityCreated, so both are set
                    // before showFragment.
                    if (activity instanceof BindPhoneActivity) {
                        BindPhoneAuthCodeFragment fragment = (BindPhoneAuthCodeFragment) Fragment.instantiate(activity, BindPhoneAuthCodeFragment.class.getName());
                        Bundle bundle = new Bundle();
                        PhoneSmsEntity entity = result.getData();
                        if(entity!=null){
                            bundle.putString(BindPhoneAuthCodeFragment.KEY_CHECK_CODE, entity.getAuthCode());
                            bundle.putString(BindPhoneAuthCodeFragment.KEY_PHONE, phone);
                            fragment.setArguments(bundle);
                            ((BindPhoneActivity)activity).showFragment(fragment, BindPhoneAuthCodeFragment.TAG);
                        }else {
                            // A success with no data shows a no-data toast and stays on this page.
                            ToastUtils.showNoDataError(activity);
                        }

                    }
                } else {

                    SimpleMessageDialog dialog = new SimpleMessageDialog();
                    int errorCode = result.getCode();

                    /* 特殊处理 */
                    if (errorCode == CODE_PHONE_EXISTS) {
                        // CODE_PHONE_EXISTS shows a dialog with only an acknowledge label, leaving
                        // the user on this page.
                        dialog.setMessage(getString(R.string.message_phone_exits));
                        dialog.setPositiveText(getString(R.string.label_known));
                        ComponentUtils.showDialogFragmentSafely(dialog, getChildFragmentManager(), TAG);
                    } else if (errorCode == CODE_ACCOUNT_BOUND) {
                        // CODE_ACCOUNT_BOUND offers a button that sets RESULT_CODE_FIRST and
                        // finishes the host, handing the outcome back to whoever started it.
                        dialog.setMessage(getString(R.string.message_account_has_bind));
                        dialog.setPositiveText(getString(R.string.label_enter_truck_page));
                        dialog.setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Analytics.onViewClicked(v);
                                getActivity().setResult(BindPhoneActivity.RESULT_CODE_FIRST);
                                getActivity().finish();
                            }
                        });
                        ComponentUtils.showDialogFragmentSafely(dialog, getChildFragmentManager(), TAG);
                    } else {
                        showErrorToast(result.getMessage(), result.getCode());
                    }

                }
            }
        });

    }

}
