/*
 * Dialog that asks for an SMS code and runs a resend countdown. newInstance stores the message and
 * title. onActivityCreated shows the message, starts the countdown and routes confirm clicks to
 * toggleResend, which switches between a send state and a confirm state and calls the
 * CodeListener's onSendCode or onResendCode. AuthCodeTimer updates the label each tick. When it
 * finishes, it either enables confirm or turns the label into a resend link, depending on
 * codeSent. The host reads the code with getAuthCode and reports back with setMessage or
 * showError.
 */
package com.bratavik.android.truck.manager.g7pay.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratavik.android.truck.manager.R;

public class SmsCheckupDialog extends BaseDialog implements TextWatcher {
    /**
     * Comes to 60 * 1000 = 60000 ms, the length of each countdown.
     */
    public static final long RESEND_INTERVAL_MS = Integer.parseInt("60") * 1000L;

    @InjectView(R.id.txt_auth_code_msg)
    TextView mAuthCodeMsg;
    @InjectView(R.id.txt_auth_code_resend)
    TextView mAuthCodeLabel;
    @InjectView(R.id.edit_auth_code)
    EditText mAuthCodeInput;
    /**
     * canResend picks toggleResend's branch; counting is true while the timer ticks and stops a
     * second start; codeSent decides what onFinish does.
     */
    private boolean canResend = true;
    private boolean counting = false;
    private boolean codeSent = false;

    private CodeListener listener;

    /**
     * Created on the first start and reused after that, so later countdowns keep the length of the
     * first one.
     */
    private AuthCodeTimer timer;

    public static SmsCheckupDialog newInstance(String title, CharSequence content) {
        SmsCheckupDialog dialog = new SmsCheckupDialog();
        Bundle arg = new Bundle();
        arg.putCharSequence("content", content);
        dialog.setArguments(arg);
        // The title goes straight onto the dialog, while the content travels in the arguments
        // bundle.
        dialog.setTitleText(title);
        return dialog;
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.bank_card_add_dialog, null);
        // Injecting into the content view makes the fields usable from onActivityCreated onward.
        ButterKnife.inject(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAuthCodeInput.addTextChangedListener(this);
        Bundle arg = getArguments();
        if (arg != null) {
            mAuthCodeMsg.setText(arg.getCharSequence("content"));
        }
        // Starts the countdown as soon as the dialog is shown, with confirm disabled.
        resetState();
        getConfirmButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleResend();
                hideKeyboard();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mAuthCodeInput.getWindowToken(), 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Confirm is enabled only for non-blank input; for example, "  " trims to empty and keeps
        // it disabled.
        setConfirmEnabled(!mAuthCodeInput.getText().toString().trim().isEmpty());
    }

    public interface CodeListener {
        void onSendCode();
        void onResendCode();
    }

    public String getAuthCode() {
        return mAuthCodeInput.getText().toString().trim();
    }

    public void setMessage(String msg) {
        // Views exist only while the dialog is added, so messages sent after it is dismissed are
        // dropped.
        if (isAdded()) {
            mAuthCodeMsg.setText(msg);
            mAuthCodeMsg.setTextColor(getResources().getColor(R.color.C2));
        }
    }

    public void showError(CharSequence msg) {
        if (isAdded()) {
            mAuthCodeMsg.setTextColor(getResources().getColor(R.color.C0));
            mAuthCodeMsg.setText(msg);
            // Clearing the input fires afterTextChanged, which also disables confirm.
            mAuthCodeInput.setText("");
            setInputFocus(true);
            setConfirmEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the timer so its ticks do not touch views that are being torn down.
        cancelCountdown();
        super.onDestroyView();
    }

    private void setInputFocus(boolean focus) {
        if (focus) {
            mAuthCodeInput.setFocusableInTouchMode(true);
            mAuthCodeInput.setFocusable(true);
            mAuthCodeInput.requestFocus();
        } else {
            mAuthCodeInput.setFocusableInTouchMode(false);
            mAuthCodeInput.setFocusable(false);
        }
    }

    /**
     * 重发验证码
     */
    private void toggleResend() {
        // Every click disables confirm, starts the countdown unless one is running, and locks the
        // input until onFinish restores focus.
        setConfirmEnabled(false);
        setCountdownActive(true);
        setInputFocus(false);
        if (canResend) {
            canResend = false;
            codeSent = true;
            getConfirmButton().setText(getString(R.string.label_auth_code_regain));
            if (listener != null) {
                listener.onSendCode();
            }
        } else {
            canResend = true;
            codeSent = false;
            getConfirmButton().setText(getString(R.string.label_g7pay_confirm));
            if (listener != null) {
                listener.onResendCode();
            }
        }
    }
    private void resetState() {
        setConfirmEnabled(false);
        setCountdownActive(true);
        getConfirmButton().setText(getString(R.string.label_g7pay_confirm));
    }

    /**
     * Inactive cancels the timer, hides the label and enables confirm; active shows the label and
     * starts the timer only if none is counting.
     */
    private void setCountdownActive(boolean active) {
        if (active) {
            mAuthCodeLabel.setVisibility(View.VISIBLE);
            if (!counting) {
                startCountdown(RESEND_INTERVAL_MS);
            }
        } else {
            cancelCountdown();
            mAuthCodeLabel.setVisibility(View.INVISIBLE);
            if (!getConfirmButton().isEnabled()) {
                setConfirmEnabled(true);
            }
        }
    }

    public void setConfirmEnabled(boolean enabled) {
        getConfirmButton().setEnabled(enabled);
        if (enabled) {
            getConfirmButton().setTextColor(getResources().getColor(R.color.C1));
        } else {
            getConfirmButton().setTextColor(getResources().getColor(R.color.C7));
        }
    }

    public void startCountdown(long time) {
        if (timer == null) {
            // Ticks once per second; for example, 59500 ms left shows 59 after integer division.
            timer = new AuthCodeTimer(time, 1000);
        }
        timer.start();
    }

    private void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        counting = false;
    }

    public void setListener(CodeListener listener) {
        this.listener = listener;
    }

    private class AuthCodeTimer extends CountDownTimer {

        AuthCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // counting is set on the first tick rather than at start.
            counting = true;
            if (isAdded()) {
                int seconds = (int)(millisUntilFinished / 1000);
                mAuthCodeLabel.setText(String.format(getResources().getString(R.string.label_auth_code_resend),
                        String.valueOf(seconds)));
                mAuthCodeLabel.setTextColor(getResources().getColor(R.color.C6));
            }
        }

        @Override
        public void onFinish() {
            counting = false;
            mAuthCodeInput.setFocusableInTouchMode(true);
            mAuthCodeInput.setFocusable(true);
            mAuthCodeInput.requestFocus();
            // After a send click, the end of the countdown enables confirm and hides the label.
            // Otherwise the label becomes a link that restarts the countdown and asks the listener
            // to resend.
            if (codeSent) {
                mAuthCodeLabel.setClickable(false);
                mAuthCodeLabel.setOnClickListener(null);
                setCountdownActive(false);
            } else {
                mAuthCodeLabel.setVisibility(View.VISIBLE);
                mAuthCodeLabel.setClickable(true);
                mAuthCodeLabel.setTextColor(getResources().getColor(R.color.C1));
                mAuthCodeLabel.setText(R.string.label_auth_code_regain);
                mAuthCodeLabel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setCountdownActive(true);
                        if (listener != null) {
                            listener.onResendCode();
                        }
                    }
                });
            }
        }
    }
}
