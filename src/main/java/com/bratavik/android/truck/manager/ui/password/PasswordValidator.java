/*
 * Base password check. validate stores the code from the edit text's own check in errorCode, and
 * getErrorMessage later turns that stored code into text, so the message reflects the most recent
 * validate call. Subclasses extend createConfig and override validate and getMessageForError.
 */
package com.bratavik.android.truck.manager.ui.password;

import android.content.Context;

import com.bratavik.android.truck.manager.R;
import com.melvitix.powerenter.PEEditText;
import com.melvitix.powerenter.b_2;

public class PasswordValidator {

    protected static final int ERROR_EMPTY = -1;
    protected static final int ERROR_LENGTH = -2;
    protected static final int ERROR_PATTERN = -3;

    protected static final int CODE_VALID = 0;
    protected Context context;
    /**
     * Starts at 0, equal to CODE_VALID, and is set by each validate call; subclasses may replace
     * it after the base check.
     */
    protected int errorCode;

    public PasswordValidator(Context context)
    {
        this.context = context;
    }

    public String getErrorMessage()
    {
        return getMessageForError(errorCode);
    }

    public b_2 createConfig()
    {
        // Subclasses call this first and then add their own settings to the returned object.
        final b_2 config = new b_2();
        config.j = false;
        config.g = 4;

        return config;
    }

    public boolean validate(PEEditText editText)
    {
        // Only 0 counts as a pass; any other value from v() is kept as the error code.
        errorCode = editText.v();
        return errorCode == CODE_VALID;
    }

    protected String getMessageForError(int errorCode)
    {
        // Ignores the code. Subclasses handle the codes they know and send every other code here.
        return context.getString(R.string.msg_invalid_password);
    }
}
