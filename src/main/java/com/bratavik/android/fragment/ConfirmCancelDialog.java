/*
 * Shows a title and a message inside the two-button dialog, both taken from the argument bundle
 * when the content view is built. An empty title hides the title view.
 */
package com.bratavik.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import common.ui.AppResourceIds;

public final class ConfirmCancelDialog extends BaseDialog {

    public static final String TAG2 = "ConfirmCancelDialog";

    private static final String ARG_TITLE = "title";

    private static final String ARG_MESSAGE = "message";

    private TextView titleView;

    private TextView messageView;

    /**
     * This is only an instance field, so a recreated dialog uses horizontal centring. It takes
     * effect only when set before the content view is built.
     */
    int gravity = Gravity.CENTER_HORIZONTAL;

    public static ConfirmCancelDialog newInstanceWithMessage(String message) {
        // Passes an empty title, so the title view is hidden.
        return newInstance("", message);
    }

    public static ConfirmCancelDialog newInstance(String title, String message) {
        ConfirmCancelDialog dialog = new ConfirmCancelDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    protected View createContentView() {
        View content = LayoutInflater.from(getActivity()).inflate(AppResourceIds.layout.confirm_cancel_dialog_layout, null);
        titleView = content.findViewById(AppResourceIds.id.content_title);
        messageView = content.findViewById(AppResourceIds.id.content_message);
        messageView.setGravity(gravity);
        String title = getArguments().getString(ARG_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        String message = getArguments().getString(ARG_MESSAGE);
        // An empty message keeps the layout's own text.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        return content;
    }
}
