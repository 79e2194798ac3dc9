/*
 * Lets the user change their password. Each of the three text watchers re-reads all three trimmed
 * inputs into shared fields and then calls updateSubmitState. That method runs the emptiness,
 * length and match checks, which share one alert label, and then enables or disables the submit
 * button. Submitting sends the stored values through UserRequest.changePassword behind a progress
 * dialog that is bound to cancel the request. A success clears the inputs and shows a toast. A
 * failure shows the response message in a dialog whose button also clears the inputs.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;
import app.monitor.Analytics;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.old_password)
    EditText mOldPasswordEdit;
    @BindView(R.id.new_password)
    EditText mNewPasswordEdit;
    @BindView(R.id.confirm_password)
    EditText mConfirmNewPasswordEdit;
    @BindView(R.id.label_alert)
    TextView mLabelAlert;
    @BindView(R.id.submit_passwrod)
    TextView mSubmit;

    /**
     * PasswordSpaceFilter compares each typed character with this. Only the plain space character
     * is removed; tabs and other whitespace pass through.
     */
    private static final String SPACE = " ";

    /**
     * Both the new and the confirm value must reach this length after trimming before submit can
     * be enabled. For example, "abcdef" (6 characters) shows the too-short alert and keeps submit
     * disabled, while "abcdefg" (7) passes.
     */
    private static final int MIN_PASSWORD_LENGTH = 7;

    /**
     * These three fields hold trimmed copies of the inputs. Every watcher refreshes all three
     * before validating, and submitChangePassword reads them. They stay null until the first edit,
     * but submit starts disabled, so it can't be pressed before then.
     */
    private String confirmPassword;

    private String newPassword;

    private String oldPassword;

    /**
     * Starts false, so the button stays disabled until a validation pass succeeds.
     */
    private boolean submitEnabled = false;

    /**
     * Passes (false, false). The emptiness checks run first and short-circuit, so no length or
     * match alert appears while any field is still blank. When the length alert does run, the
     * confirm field's length takes precedence.
     */
    private TextWatcher oldPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            oldPassword = s.toString().trim();
            newPassword = mNewPasswordEdit.getEditableText().toString().trim();
            confirmPassword = mConfirmNewPasswordEdit.getEditableText().toString().trim();

            updateSubmitState(false, false);
        }
    };

    /**
     * Passes (true, true). The length check runs first even when other fields are empty, so a
     * too-short new password is flagged right away. The new field's length takes precedence in the
     * alert.
     */
    private TextWatcher newPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            oldPassword = mOldPasswordEdit.getEditableText().toString().trim();
            newPassword = s.toString().trim();
            confirmPassword = mConfirmNewPasswordEdit.getEditableText().toString().trim();

            updateSubmitState(true, true);
        }
    };

    /**
     * Passes (true, false). The length check runs first, and the confirm field's length takes
     * precedence, so the alert reflects the field being typed in.
     */
    private TextWatcher confirmPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            oldPassword = mOldPasswordEdit.getEditableText().toString().trim();
            newPassword = mNewPasswordEdit.getEditableText().toString().trim();
            confirmPassword = s.toString().trim();

            updateSubmitState(true, false);
        }
    };

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_fix_user_password_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        ButterKnife.bind(this);

        setupViews();
    }

    private void submitChangePassword() {
        // The progress dialog's cancel is tied to the returned request. Dismissing the dialog
        // therefore cancels the call instead of leaving it running with no visible indicator.
        DialogUtils.bindCancelListener(showProgressDialog(this, true), UserRequest.changePassword(this, oldPassword, newPassword, confirmPassword, new BaseApi.ResponseCallback<SimpleResponse>() {
            @Override
            public void onResult(int code, SimpleResponse response) {
                if (!isActive()) {
                    hideLoading();
                    if (response != null) {
                        if (response.isSuccess()) {
                            String rom = EnvUtils.getUserName();
                            if (!TextUtils.isEmpty(RomCacheUtils.getSavedValue(rom))) {
                                RomCacheUtils.saveValue(rom, confirmPassword);
                            }
                            clearInputs();
                            showToast(getString(R.string.message_change_success));
                        } else {
                            // A failure with code 196 shows no dialog, and the inputs stay as
                            // typed.
                            if (response.getCode() != 196) {
                                showErrorDialog(response.getMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError2(int reason, Throwable error) {
                // Transport or request errors show a toast chosen from the reason code instead of
                // a dialog.
                if (!isActive()) {
                    hideLoading();
                    ToastUtils.showErrorByCode(ChangePasswordActivity.this, reason);
                }
            }
        }), null);
    }

    /**
     * Shows the too-short message if the first string is non-empty and under 7 characters;
     * otherwise if the second string is non-empty and under 7; otherwise it hides the label. For
     * example, first "" and second "abc": the first test fails because the length is 0, the second
     * matches, and the alert is shown.
     */
    private void showLengthAlert(String passwordToCheck, String result) {
        int length = passwordToCheck.length();
        mLabelAlert.setVisibility(View.VISIBLE);
        if (length < MIN_PASSWORD_LENGTH && length > 0) {
            mLabelAlert.setText(getString(R.string.label_password_length_not_enough));
        } else if (!TextUtils.isEmpty(result) && result.length() < MIN_PASSWORD_LENGTH) {
            mLabelAlert.setText(getString(R.string.label_password_length_not_enough));
        } else {
            mLabelAlert.setText("");
            mLabelAlert.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both branches compute the same conjunction; only the order differs. checkPasswordLength and
     * checkPasswordsMatch both write the shared alert label, and && stops at the first false, so
     * the order decides which message stays visible. A match check that succeeds hides the label,
     * even if the length check just showed it.
     */
    private void updateSubmitState(boolean confirmPasswordNotEmpty, boolean updateReason) {
        if (confirmPasswordNotEmpty) {
            submitEnabled = checkPasswordLength(updateReason) && !isNewOrConfirmEmpty() && checkPasswordsMatch() && !isAnyFieldEmpty();
        } else {
            submitEnabled = !isAnyFieldEmpty() && !isNewOrConfirmEmpty() && checkPasswordLength(updateReason) && checkPasswordsMatch();
        }
        mSubmit.setEnabled(submitEnabled);
    }

    /**
     * Each setText fires that field's watcher, so validation reruns and the submit button ends up
     * disabled because the fields are now empty.
     */
    private void clearInputs() {
        mConfirmNewPasswordEdit.setText("");
        mNewPasswordEdit.setText("");
        mOldPasswordEdit.setText("");
        mLabelAlert.setText("");
    }

    /**
     * setFilters replaces the field's whole filter array, so the space filter is the only filter
     * on the new and confirm fields. The old-password field is left unfiltered, so an existing
     * password containing spaces can still be typed.
     */
    private void setupViews() {
        InputFilter[] newPasswordFilter = new InputFilter[]{
                new PasswordSpaceFilter()
        };
        mNewPasswordEdit.setFilters(newPasswordFilter);
        InputFilter[] confirmPasswordFilter = new InputFilter[]{
                new PasswordSpaceFilter()
        };
        mConfirmNewPasswordEdit.setFilters(confirmPasswordFilter);

        TitleBar titleBar = TitleBar.from(this);
        titleBar.setTitle(getString(R.string.label_fix_user_password_setting), TitleBar.POS_MIDDLE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                finish();
            }
        });
        // The watchers are attached after the filters, so the values they read never contain typed
        // spaces.
        mOldPasswordEdit.addTextChangedListener(oldPasswordWatcher);
        mNewPasswordEdit.addTextChangedListener(newPasswordWatcher);
        mConfirmNewPasswordEdit.addTextChangedListener(confirmPasswordWatcher);

        mSubmit.setEnabled(submitEnabled);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                submitChangePassword();
            }
        });
    }

    private boolean isAnyFieldEmpty() {
        return TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword);
    }

    /**
     * Always updates the alert label as a side effect, then returns true only if both new and
     * confirm are at least MIN_PASSWORD_LENGTH. The old password's length is never checked. All
     * three fields are non-null here because every watcher sets them from the editable text first.
     */
    private boolean checkPasswordLength(boolean updateReason) {
        // The first argument is the field whose length alert takes precedence.
        if (updateReason) {
            showLengthAlert(newPassword, confirmPassword);
        } else {
            showLengthAlert(confirmPassword, newPassword);
        }

        return newPassword.length() >= MIN_PASSWORD_LENGTH && confirmPassword.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * The comparison is exact and case-sensitive on the trimmed values. On a match the label is
     * hidden, which can clear a message written earlier in the same pass.
     */
    private boolean checkPasswordsMatch() {
        if (!newPassword.equals(confirmPassword)) {
            mLabelAlert.setVisibility(View.VISIBLE);
            mLabelAlert.setText(getString(R.string.label_password_not_equal));
            return false;
        } else {
            mLabelAlert.setText("");
            mLabelAlert.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    private boolean isNewOrConfirmEmpty() {
        return TextUtils.isEmpty(confirmPassword) || TextUtils.isEmpty(newPassword);
    }

    /**
     * Pressing the dialog's positive button clears every field, so the user enters all three
     * values again after a failed change.
     */
    private void showErrorDialog(String msg) {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(msg);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                clearInputs();
            }
        });
        ComponentUtils.showDialogFragment(dialog, getSupportFragmentManager(), logTag);
    }

    /**
     * Returns the inserted range with every space removed. Because it never returns null, the
     * result always replaces the insertion and any spans on the source are dropped. For example,
     * pasting "ab c d" inserts "abcd". A deletion passes an empty range, gets "" back, and is left
     * unchanged.
     */
    private static class PasswordSpaceFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder builder = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (SPACE.contentEquals(source.subSequence(i, i + 1))) {
                    continue;
                }
                builder.append(source.charAt(i));
            }

            return builder.toString();
        }
    }

    /**
     * Hands the TitleHolder event to handleEventOnce and then closes this screen.
     */
    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
