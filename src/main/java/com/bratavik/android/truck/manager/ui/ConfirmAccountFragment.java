/*
 * Account-entry step hosted by ForgotPasswordActivity. The user types an account name, and the
 * next button sends it to UserRequest.getMobileRandnumByUsername. A successful response with data
 * passes its mrt, phone and the trimmed account to the host through ConfirmListener. Codes 2 and 3
 * open dialogs, code 4 shows a network error, code 1 does nothing and other codes toast the server
 * message. The host must be a ForgotPasswordActivity because onCreateView casts to it, and the
 * success path calls the listener without a null check.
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
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.net.entity.AuthCodeEntity;
import com.bratavik.android.truck.manager.net.entity.FindPasswordResponse;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.utils.ComponentUtils;

import app.monitor.Analytics;

public class ConfirmAccountFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    /**
     * Implemented by the host activity; onActivityCreated keeps it only when the activity
     * implements it.
     */
    public interface ConfirmListener {
        void onConfirm(String keyString, String phone, String account);
    }

    public static final String TAG = "ConfirmAccountFragment";
    // 请求结果code
    private static final int CODE_VALUE_1 = 1;
    private static final int CODE_VALUE_2 = 2;
    private static final int CODE_VALUE_3 = 3;
    private static final int CODE_VALUE_4 = 4;
    /**
     * Maximum length of the account field, applied as an InputFilter in onCreateView.
     */
    private static final int MAX_CODE_LENGTH = 20;

    /**
     * Passed to AppUtils.scanMediaFile when the positive button of the two-button dialog is
     * pressed.
     */
    private static final String CONTACT_PHONE = "4000000000";

    private ConfirmListener listener;
    private EditText codeEdit;
    private Button nextButton;
    private ForgotPasswordActivity activity;

    /**
     * 输入完成，请求校验
     */
    private void requestMobileRandnum() {
        // onResult reads the field again instead of reusing this value, so the listener receives
        // the text as it is when the response arrives.
        String account = codeEdit.getText().toString().trim();
        UserRequest.getMobileRandnumByUsername(getActivity(), account, new BaseApi.ResponseCallback<FindPasswordResponse>() {
            @Override
            public void onError2(int statusCode, Throwable error) {
                // Callbacks can arrive after the view is gone; returning early keeps them from
                // touching nextButton and the dialog.
                if (isViewDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                // Re-enables the button that onClick disabled while the request was running.
                nextButton.setEnabled(true);
                ToastUtils.showErrorByCode(getActivity(), statusCode);
            }

            @Override
            public void onResult(int statusCode, FindPasswordResponse response) {
                if (isViewDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                nextButton.setEnabled(true);
                // A null response only closes the progress dialog and re-enables the button, with
                // no message.
                if (null != response) {
                    if (response.isSuccess()) {
                        AuthCodeEntity entity = response.getData();
                        if (null != entity) {
                            String keyString = entity.getMrt();
                            String phone = entity.getPhone();
                            listener.onConfirm(keyString, phone, codeEdit.getText().toString().trim());
                        } else {
                            ToastUtils.showNoDataError(getActivity());
                        }
                    } else if (response.getCode() == CODE_VALUE_1) {
                        // 不做处理
                    } else if (response.getCode() == CODE_VALUE_2) {
                        // 帐号不存在
                        showDialog(getResources().getString(R.string.label_username_error),
                                getResources().getString(R.string.label_known), null);
                    } else if (response.getCode() == CODE_VALUE_3) {
                        // 未绑定手机
                        showDialog(getResources().getString(R.string.label_phone_not_bind),
                                getResources().getString(R.string.label_dialog_contact_service),
                                getResources().getString(R.string.label_etc_report_calender_title_cancel));
                    } else if (response.getCode() == CODE_VALUE_4) {
                        showNetworkError();
                    } else {
                        // Unknown codes show a toast only when the server message is non-empty.
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            showErrorToast(response.getMessage(), response.getCode());
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a one- or two-button dialog. A non-empty negativeLabel adds a negative button that
     * dismisses, and it also changes the positive action from dismissing to calling scanMediaFile.
     * Code 2 passes null, so its positive button only dismisses; code 3 passes a cancel label, so
     * its positive button calls scanMediaFile.
     */
    private void showDialog(String msgLabel, String positiveLabel, String negativeLabel) {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(msgLabel);
        if (!TextUtils.isEmpty(negativeLabel)) {
            dialog.setNegativeText(negativeLabel);
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);
                    dialog.dismissAllowingStateLoss();
                }
            });
        }
        dialog.setPositiveText(positiveLabel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                if (!TextUtils.isEmpty(negativeLabel)) {
                    AppUtils.scanMediaFile(getActivity(), CONTACT_PHONE);
                } else {
                    dialog.dismissAllowingStateLoss();
                }
            }
        });
        ComponentUtils.showDialogFragment(dialog, getChildFragmentManager(), TAG);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // isAdded guards the call into the host activity, which removeSpaces needs.
        if (isAdded()) {
            activity.removeSpaces(s, codeEdit);
        }
        // Next is enabled only when the text has a non-space character, so an entry of three
        // spaces leaves it disabled.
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
        // Any other host leaves listener null.
        if (activity instanceof ConfirmListener) {
            listener = (ConfirmListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        switch (v.getId()) {
            case R.id.btn_next: {
                // The progress dialog stays up and the button stays disabled until onError2 or
                // onResult runs; the keyboard is hidden after the request starts.
                showProgressDialog(getActivity());
                nextButton.setEnabled(false);
                requestMobileRandnum();
                KeyboardUtils.hideKeyboard(v);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.confirm_account, null);
        // Throws ClassCastException if the fragment is hosted by any other activity.
        activity = (ForgotPasswordActivity) getActivity();
        codeEdit = (EditText) view.findViewById(R.id.edit_code);
        codeEdit.addTextChangedListener(this);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        InputFilter[] filters = { new InputFilter.LengthFilter(MAX_CODE_LENGTH) };
        codeEdit.setFilters(filters);
        return view;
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
        Analytics.onFragmentHidden2(ConfirmAccountFragment.this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(ConfirmAccountFragment.this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(ConfirmAccountFragment.this);
        super.onResume();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(ConfirmAccountFragment.this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
