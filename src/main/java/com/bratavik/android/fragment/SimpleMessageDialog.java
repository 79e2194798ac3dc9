/*
 * Shows a scrollable message as the content view of its parent dialog. The message and gravity are
 * kept in the argument bundle and read again whenever the content is built.
 */
package com.bratavik.android.fragment;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import common.ui.AppResourceIds;

/**
 * 简单的消息展示弹出框
 * <p>
 * 或者提示信息的确定框
 */
public class SimpleMessageDialog extends MessageDialogFragment {

    private static final String ARG_MESSAGE = "message";

    private static final String ARG_GRAVITY = "gravity";

    private TextView messageView;

    public void setMessage(String message) {
        getArgs().putString(ARG_MESSAGE, message);
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * The colour is applied only to an existing view and is not stored, so it is lost when the
     * content is rebuilt.
     */
    public void setMessageWithColor(String message, @ColorInt int color){
        getArgs().putString(ARG_MESSAGE, message);
        if (messageView != null) {
            messageView.setText(message);
            messageView.setTextColor(color);
        }
    }

    public void setGravity(int gravity) {
        getArgs().putInt(ARG_GRAVITY, gravity);
        if (null != messageView) {
            messageView.setGravity(gravity);
        }
    }

    @Override
    protected View createContentView() {
        View content = LayoutInflater.from(getActivity()).inflate(AppResourceIds.layout.simple_message_dialog_layout, null);
        messageView = content.findViewById(AppResourceIds.id.content_message);
        // Lets a message taller than the view scroll inside it.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        String message = getArguments().getString(ARG_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // A value of -1 means no gravity was stored, so the layout's own gravity stays.
        int gravity = getArguments().getInt(ARG_GRAVITY, -1);
        if (gravity != -1) {
            messageView.setGravity(gravity);
        }
        return content;
    }
}
