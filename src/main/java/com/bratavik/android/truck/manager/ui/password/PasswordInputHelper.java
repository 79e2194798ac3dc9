/*
 * Checks a password entry against a rule of exactly six ASCII digits, building on
 * PasswordValidator. createConfig adds the pattern and fixed length to the base config. validate
 * adds a numeric content-type check after the base result. getMessageForError picks the messages
 * for this rule.
 */
package com.bratavik.android.truck.manager.ui.password;

import android.content.Context;

import com.bratavik.android.truck.manager.R;
import com.melvitix.powerenter.PEEditText;
import com.melvitix.powerenter.b_2;

public class PasswordInputHelper extends PasswordValidator {

    /**
     * Exactly six digits, anchored at both ends. MIN_LENGTH and MAX_LENGTH are both 6 so the
     * length and pattern bounds agree.
     */
    private static final String PASSWORD_PATTERN = "^[0-9]{6}$";
    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 6;
    private static final int CONTENT_TYPE_NUMERIC = 1;


    public PasswordInputHelper(Context context)
    {
        super(context);
    }

    @Override
    public b_2 createConfig() {
        // Keeps the base settings and then adds n, the pattern and both length bounds.
        final b_2 config = super.createConfig();
        config.n = 1;
        config.d = PASSWORD_PATTERN;
        config.f = MIN_LENGTH;
        config.e = MAX_LENGTH;
        return config;
    }

    @Override
    public boolean validate(PEEditText editText) {
        // An error code from the base check is returned untouched. Only a base pass goes on to the
        // content-type test.
        final boolean result = super.validate(editText);
        if (errorCode != CODE_VALID) {
            return result;
        }

        // A base pass whose content type is not 1 becomes ERROR_PATTERN.
        if (editText.getContentType() != CONTENT_TYPE_NUMERIC) {
            errorCode = ERROR_PATTERN;
            return false;
        }

        return result;
    }

    @Override
    protected String getMessageForError(int errorCode) {
        // Empty input shares the generic null-password message. Length and pattern errors use this
        // rule's own messages, and every other code defers to the base message.
        switch (errorCode) {
            case ERROR_EMPTY:
                return context.getString(R.string.msg_password_null);

            case ERROR_LENGTH:
                return context.getString(R.string.msg_invalid_password_length_personal);

            case ERROR_PATTERN:
                return context.getString(R.string.msg_invalid_password_pattern_personal);

            default:
                return super.getMessageForError(errorCode);
        }
    }
}
