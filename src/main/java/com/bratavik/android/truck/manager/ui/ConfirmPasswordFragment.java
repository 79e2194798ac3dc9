/*
 * Lets the user enter a new password twice and sends it, with the code from the "mrt" argument,
 * through UserRequest.changePasswordByMobile. Every text change in either field reaches
 * afterTextChanged. That method refreshes the trimmed copies of both fields and calls
 * updateConfirmState. The length and match checks it runs also write the alert text, and the
 * confirm button is enabled only when both fields hold at least seven characters and are equal.
 * onFocusChange records the field last touched, which decides whose length the alert reports
 * first. A click disables the button until the request callback re-enables it, and a successful
 * result goes to the host through ConfirmListener.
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
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.utils.ComponentUtils;

import app.monitor.Analytics;

public class ConfirmPasswordFragment extends BaseFragment implements View.OnClickListener,
        TextWatcher, View.OnFocusChangeListener {
    /**
     * Also the tag under which showErrorDialog adds its dialog.
     */
    public  static final String TAG                = "ConfirmPasswordFragment";
    
    /**
     * Server result codes for which onResult shows nothing.
     */
    private static final int    CODE_RESPONSE_1    = 1;
    
    private static final int    CODE_RESPONSE_2    = 2;
    
    /**
     * Server result code answered with an error dialog, falling back to a local wrong-password
     * string when the server message is empty.
     */
    private static final int    CODE_WRONG_PASSWORD = 3;

    /**
     * Server result code whose message is shown in a dialog exactly as sent.
     */
    private static final int CODE_SHOW_MESSAGE = 4;
    
    /**
     * Values of focusedField, naming the input that last had a focus change.
     */
    private static final int    FOCUS_INPUT        = 0;

    private static final int    FOCUS_CONFIRM      = 1;
    
    /**
     * A trimmed length below this keeps the confirm button disabled and can raise the too-short
     * alert.
     */
    private static final int    MIN_PASSWORD_LENGTH = 7;
    
    /**
     * Enforced while typing by the LengthFilter installed in onCreateView.
     */
    private static final int    MAX_PASSWORD_LENGTH = 32;

    /**
     * Decides which flag afterTextChanged passes to updateConfirmState; starts on the first field.
     */
    private int          focusedField = FOCUS_INPUT;

    private EditText     passwordInput, confirmInput;

    /**
     * Mirrors the confirm button's enabled state as last set by updateConfirmState.
     */
    private boolean      canConfirm   = false;

    private TextView     alertText;

    /**
     * Trimmed copies of both fields, refreshed in afterTextChanged before any check reads them;
     * null until the first text change.
     */
    private String       password, confirmPassword;

    private Button       confirmButton;

    /**
     * The host activity when it implements ConfirmListener, set in onActivityCreated; otherwise
     * null.
     */
    private ConfirmListener listener;

    /**
     * Read from the "mrt" argument in onCreateView and sent along with the new password.
     */
    private String           mrtCode;
    
    /**
     * Host cast in onCreateView; strips spaces from both fields on each text change.
     */
    private ForgotPasswordActivity forgotActivity;

    /**
     * Shows the too-short alert when source has 1 to 6 characters. It also shows it when source is
     * empty or long enough but a non-empty reference is shorter than seven. Otherwise it clears
     * and hides the alert. For example, source "abc" shows the alert, while source "" with
     * reference "abcdefgh" hides it.
     */
    private void updateLengthAlert(String source, String reference) {
        int inputLength = source.length();
        alertText.setVisibility(View.VISIBLE);
        if (inputLength < MIN_PASSWORD_LENGTH && inputLength > 0) {
            alertText.setText(getString(R.string.label_password_length_not_enough));
        } else {
            // 两个都超过才能显示相等
            if (!TextUtils.isEmpty(reference) && reference.length() < MIN_PASSWORD_LENGTH) {
                alertText.setText(getString(R.string.label_password_length_not_enough));
            } else {
                alertText.setText("");
                alertText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Both branches test the same four conditions, but their order matters because checkLengths
     * and checkPasswordsMatch also write the alert. With firstTime false, an empty field
     * short-circuits before either check and leaves the alert as it was.
     */
    private void updateConfirmState(boolean firstTime, boolean focusListener) {
        if (firstTime) {
            // checkLengths runs first here, so the length alert is refreshed even when a field is
            // empty. checkPasswordsMatch runs only once both lengths pass, letting its not-equal
            // text replace the length text. Example with focus on the second field: "abcdefg" and
            // "abcdef" make checkLengths(false) report the 6-character confirmation as too short
            // and return false, so the button is disabled.
            canConfirm = !checkLengths(focusListener) || isEitherEmpty() || !checkPasswordsMatch()
                    || areFieldsEmpty() ? false : true;
        } else {
            if (areFieldsEmpty() || isEitherEmpty() || !checkLengths(focusListener)
                    || !checkPasswordsMatch()) {
                canConfirm = false;
            } else {
                canConfirm = true;
            }
        }
        confirmButton.setEnabled(canConfirm);
    }

    /**
     * True when either trimmed copy is null or empty; isEitherEmpty makes the same test.
     */
    private boolean areFieldsEmpty() {
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With focusListener true the first field is the alert's source and the confirmation its
     * reference; false swaps them. The return value ignores the alert and requires both lengths to
     * reach MIN_PASSWORD_LENGTH. Both copies must be non-null, which afterTextChanged ensures
     * before calling.
     */
    private boolean checkLengths(boolean focusListener) {
        if (focusListener) {
            updateLengthAlert(password, confirmPassword);
        } else {
            updateLengthAlert(confirmPassword, password);
        }
        if (password.length() < MIN_PASSWORD_LENGTH || confirmPassword.length() < MIN_PASSWORD_LENGTH) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A mismatch shows the not-equal alert, and a match clears the alert, hiding any earlier
     * length message too. The comparison runs on the trimmed copies and is case-sensitive.
     */
    private boolean checkPasswordsMatch() {
        if (!password.equals(confirmPassword)) {
            alertText.setVisibility(View.VISIBLE);
            alertText.setText(getString(R.string.label_password_not_equal));
            return false;
        } else {
            alertText.setText("");
            alertText.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    private boolean isEitherEmpty() {
        if (TextUtils.isEmpty(confirmPassword) || TextUtils.isEmpty(password)) {
            return true;
        } else {
            return false;
        }
    }

    private void submitPassword() {
        // Reads the field again, trimmed the same way; this local hides the field of the same
        // name.
        String password = passwordInput.getEditableText().toString().trim();
        UserRequest.changePasswordByMobile(getActivity(), password, mrtCode,
                new BaseApi.ResponseCallback<SimpleResponse>() {

                    @Override
                    public void onError2(int errorCode, Throwable throwable) {
                        // The reply can arrive after the view is gone; such replies are dropped
                        // before any view is touched.
                        if (isViewDestroyed()) {
                            return;
                        }
                        dismissProgressDialog();
                        // Re-enables the button that onClick disabled, whatever the error, so the
                        // user can retry.
                        confirmButton.setEnabled(true);
                        ToastUtils.showErrorByCode(getActivity(), errorCode);
                    }

                    @Override
                    public void onResult(int requestCode, SimpleResponse response) {
                        if (isViewDestroyed()) {
                            return;
                        }
                        dismissProgressDialog();
                        // Re-enabled on every reply that is not dropped, success included; a null
                        // response does nothing more.
                        confirmButton.setEnabled(true);
                        if (response != null) {
                            int code = response.getCode();
                            // isSuccess is checked before the code, so a successful response is
                            // never routed by its code value.
                            if (response.isSuccess()) {
                                listener.onPasswordConfirmed();
                            } else if (code == CODE_RESPONSE_1 || code == CODE_RESPONSE_2) {
                                // nothing is shown for these codes
                            } else if (code == CODE_WRONG_PASSWORD) {
                                String message;
                                if (TextUtils.isEmpty(response.getMessage())) {
                                    message = getResources().getString(R.string.label_password_error);
                                } else {
                                    message = response.getMessage();
                                }
                                showErrorDialog(message);
                            } else if (code == CODE_SHOW_MESSAGE) {
                                showErrorDialog(response.getMessage());
                            } else {
                                // Any other code gives a toast only when the server sent a
                                // message; an empty message shows nothing.
                                if (!TextUtils.isEmpty(response.getMessage())) {
                                    showErrorToast(response.getMessage(), response.getCode());
                                }
                            }
                        }
                    }
                });
    }

    private void showErrorDialog(String errorMessage) {
        SimpleMessageDialog fragment = new SimpleMessageDialog();
        fragment.setMessage(errorMessage);
        // Added to the child fragment manager, so the dialog belongs to this fragment.
        ComponentUtils.showDialog(fragment, getChildFragmentManager(), TAG);
    }

    @Override
    protected String getPageName() {
        return getResources().getString(R.string.label_forgot_password);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read on every change, whichever one fired, so the copies match the
        // screen after trimming.
        password = passwordInput.getEditableText().toString().trim();
        confirmPassword = confirmInput.getEditableText().toString().trim();

        // The host is only touched while the fragment is attached.
        if (isAdded()) {
            forgotActivity.removeSpaces(password, passwordInput);
            forgotActivity.removeSpaces(confirmPassword, confirmInput);
        }
        // The last-focused field decides which side updateLengthAlert reports on.
        switch (focusedField) {
            case FOCUS_INPUT:
                updateConfirmState(true, true);
                break;
            case FOCUS_CONFIRM:
                updateConfirmState(true, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity parent = getActivity();
        // A host that does not implement ConfirmListener leaves listener null.
        if (parent instanceof ConfirmListener) {
            listener = (ConfirmListener) parent;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sure) {
            // The button stays disabled while the request is in flight, which blocks a second
            // submission; both callbacks re-enable it.
            showProgressDialog(getActivity());
            confirmButton.setEnabled(false);
            submitPassword();
            KeyboardUtils.hideSoftInput(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root.
        View view = inflater.inflate(R.layout.confirm_password, null);
        // Requires the host to be a ForgotPasswordActivity; any other host throws
        // ClassCastException here.
        forgotActivity = (ForgotPasswordActivity) getActivity();
        passwordInput = (EditText) view.findViewById(R.id.txt_password_input);
        passwordInput.addTextChangedListener(this);
        passwordInput.setOnFocusChangeListener(this);
        confirmInput = (EditText) view.findViewById(R.id.txt_password_confirm);
        confirmInput.addTextChangedListener(this);
        confirmInput.setOnFocusChangeListener(this);
        alertText = (TextView) view.findViewById(R.id.text_alert_msg);
        confirmButton = (Button) view.findViewById(R.id.btn_sure);
        confirmButton.setOnClickListener(this);
        // Requires an arguments bundle to be set before the view is created.
        mrtCode = getArguments().getString("mrt");
        // One LengthFilter array serves both fields, capping each at MAX_PASSWORD_LENGTH
        // characters as typed.
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new InputFilter.LengthFilter(MAX_PASSWORD_LENGTH);
        passwordInput.setFilters(filter);
        confirmInput.setFilters(filter);
        return view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not checked, so the field is recorded both when it gains focus and when it
        // loses it.
        Analytics.reportFocusChanged(v, hasFocus);
        switch (v.getId()) {
            case R.id.txt_password_input:
                focusedField = FOCUS_INPUT;
                break;

            case R.id.txt_password_confirm:
                focusedField = FOCUS_CONFIRM;
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Implemented by the host activity to learn that the server accepted the new password.
     */
    public interface ConfirmListener {
        void onPasswordConfirmed();
    }
}
