package com.bratavik.android.truck.manager.g7pay.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;

/**
 * Dialog of the pay flow: a title, the content a subclass creates, and a cancel and a confirm
 * button. Texts, colour and listeners are set before the dialog is shown.
 */
public abstract class BaseDialog extends DialogFragment {

    private String titleText;
    private int titleColor;
    private boolean titleColorSet;
    private String cancelText;
    private String confirmText;
    private View.OnClickListener onConfirmListener;
    private View.OnClickListener onCancelListener;

    private TextView titleView;
    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * The view shown between the title and the buttons.
     */
    protected abstract View createContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View root = inflater.inflate(R.layout.g7pay_base_dialog, container, false);
        titleView = (TextView) root.findViewById(R.id.g7pay_dialog_title);
        cancelButton = (TextView) root.findViewById(R.id.g7pay_dialog_cancel);
        confirmButton = (TextView) root.findViewById(R.id.g7pay_dialog_confirm);
        View content = createContentView();
        if (content != null) {
            ((FrameLayout) root.findViewById(R.id.g7pay_dialog_content)).addView(content);
        }
        titleView.setText(titleText);
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        if (titleColorSet) {
            titleView.setTextColor(titleColor);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        confirmButton.setOnClickListener(onConfirmListener);
        return root;
    }

    public void setTitleText(String title) {
        titleText = title;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setTitleColor(int color) {
        titleColor = color;
        titleColorSet = true;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setCancelText(String text) {
        cancelText = text;
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
    }

    public void setConfirmText(String text) {
        confirmText = text;
        if (confirmButton != null) {
            confirmButton.setText(text);
        }
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        onConfirmListener = listener;
        if (confirmButton != null) {
            confirmButton.setOnClickListener(listener);
        }
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        onCancelListener = listener;
    }

    protected TextView getConfirmButton() {
        return confirmButton;
    }

    protected TextView getCancelButton() {
        return cancelButton;
    }
}
