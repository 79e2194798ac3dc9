package com.bratavik.android.truck.manager.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bratavik.android.fragment.SimpleMessageDialog;

/**
 * Message dialog with an optional title line above the message.
 */
public class MessageDialog extends SimpleMessageDialog {
    private static final String ARG_TITLE = "title";

    public static MessageDialog newInstance(String message) {
        return newInstance(message, null);
    }

    public static MessageDialog newInstance(String message, String title) {
        MessageDialog dialog = new MessageDialog();
        dialog.setArguments(new Bundle());
        dialog.setMessage(message);
        dialog.getArgs().putString(ARG_TITLE, title);
        return dialog;
    }

    public void setOnPositiveClickListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    protected View createContentView() {
        View message = super.createContentView();
        String title = getArgs().getString(ARG_TITLE);
        if (TextUtils.isEmpty(title)) {
            return message;
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        titleView.setPadding(padding, padding, padding, 0);
        layout.addView(titleView);
        layout.addView(message);
        return layout;
    }
}
