package com.bratavik.android.truck.manager.g7pay.ui;

import android.view.View;
import android.widget.TextView;

/**
 * A pay flow dialog that asks the user to confirm a message.
 */
public class ConfirmDialog extends BaseDialog {

    private String message;
    private TextView messageView;

    @Override
    protected View createContentView() {
        messageView = new TextView(getActivity());
        messageView.setText(message);
        return messageView;
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
