/*
 * Checks a password entry against a rule of 6 to 16 ASCII letters or digits, building on
 * PasswordValidator. createConfig adds the pattern and length bounds to the base config. validate
 * runs the base check and then adds a content-type check. getMessageForError turns the error code
 * stored by validate into the message for this rule.
 */
package com.bratavik.android.truck.manager.ui.password;

import android.content.Context;

import com.bratavik.android.truck.manager.R;
import com.melvitix.powerenter.PEEditText;
import com.melvitix.powerenter.b_2;

public class AlphanumericPasswordValidator extends PasswordValidator {

    /**
     * Anchored at both ends, so the whole entry must match. MIN_LENGTH and MAX_LENGTH repeat the
     * same 6 and 16, so changing the pattern bounds means changing them too.
     */
    private static final String PASSWORD_PATTERN = "^[A-Za-z0-9]{6,16}$";
    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 16;
    private static final int CONTENT_TYPE_ALPHANUMERIC = 3;


    public AlphanumericPasswordValidator(Context context)
    {
        super(context);
    }

    @Override
    public b_2 createConfig() {
        // Starts from the base settings so they are kept, and only adds the pattern and the two
        // length bounds.
        final b_2 config = super.createConfig();
        config.d = PASSWORD_PATTERN;
        config.f = MIN_LENGTH;
        config.e = MAX_LENGTH;
        return config;
    }

    @Override
    public boolean validate(PEEditText editText) {
        // The base check runs first. If it reports anything but CODE_VALID, that code is returned
        // as is, so a base error is never overwritten by the content-type check.
        final boolean result = super.validate(editText);
        if (errorCode != CODE_VALID) {
            return result;
        }

        // A base pass still fails here when the field's content type differs from 3, and the
        // failure is reported as ERROR_PATTERN.
        if (editText.getContentType() != CONTENT_TYPE_ALPHANUMERIC) {
            errorCode = ERROR_PATTERN;
            return false;
        }

        return result;
    }

    @Override
    protected String getMessageForError(int errorCode) {
        // Maps the three shared error codes to the messages for the alphanumeric rule. Any other
        // code, including CODE_VALID, falls back to the generic invalid-password message from the
        // base class.
        switch (errorCode) {
            case ERROR_EMPTY:
                return context.getString(R.string.msg_password_null);

            case ERROR_LENGTH:
                return context.getString(R.string.msg_invalid_password_length);

            case ERROR_PATTERN:
                return context.getString(R.string.msg_invalid_password_pattern);

            default:
                return super.getMessageForError(errorCode);
        }
    }
}
