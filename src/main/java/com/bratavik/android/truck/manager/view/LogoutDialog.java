package com.bratavik.android.truck.manager.view;

import android.os.Bundle;

import com.bratavik.android.fragment.SimpleMessageDialog;

/**
 * Confirmation before signing out; the screen sets the confirm text and action.
 */
public class LogoutDialog extends SimpleMessageDialog {

    public static LogoutDialog newInstance(String message) {
        LogoutDialog dialog = new LogoutDialog();
        dialog.setArguments(new Bundle());
        dialog.setMessage(message);
        return dialog;
    }
}
