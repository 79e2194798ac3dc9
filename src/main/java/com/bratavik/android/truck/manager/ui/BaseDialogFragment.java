package com.bratavik.android.truck.manager.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the app's dialog fragments: the subclass gives a layout and binds its views; this class
 * builds a title-less dialog with a transparent window, places it by getGravity() and shows and
 * dismisses it without failing after the host saved its state.
 * <p>
 * The subclasses name the same hooks in more than one way (getLayoutId / getLayoutResId;
 * bindContentView / bindViews / initViews / setupButtons; isCanceledOnTouchOutside /
 * isCancelableOnOutsideTouch): each subclass overrides one name of a pair and the others lead to it.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Starts with an arguments bundle, so a subclass can put its arguments in right after new.
     */
    public BaseDialogFragment() {
        setArguments(new Bundle());
    }

    /**
     * The layout of the dialog content.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return getLayoutId();
    }

    /**
     * Binds the views of the inflated content.
     */
    protected void bindContentView(View contentView) {
        bindViews(contentView);
    }

    protected void bindViews(View contentView) {
        initViews(contentView);
    }

    protected void initViews(View contentView) {
        setupButtons(contentView);
    }

    protected void setupButtons(View contentView) {
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    protected boolean isCancelableOnOutsideTouch() {
        return isCanceledOnTouchOutside();
    }

    /**
     * Whether the back key closes the dialog.
     */
    protected boolean isDialogCancelable() {
        return isCancelableOnOutsideTouch();
    }

    /**
     * Where the dialog window sits; a bottom sheet fills the width of the screen.
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * The theme of the dialog, 0 for the default dialog theme.
     */
    protected int getThemeResId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getThemeResId());
        setCancelable(isDialogCancelable());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutResId();
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View contentView = inflater.inflate(layoutId, container, false);
        bindContentView(contentView);
        return contentView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(isCancelableOnOutsideTouch());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int gravity = getGravity();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = gravity;
            lp.width = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Shows the dialog under the tag. Once the host has saved its state a plain show() would throw,
     * so the transaction is then committed allowing state loss.
     */
    public void showDialog(FragmentManager manager, String tag) {
        if (manager == null || isAdded()) {
            return;
        }
        if (manager.isStateSaved()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } else {
            show(manager, tag);
        }
    }

    /**
     * Closes the dialog, also when the host has already saved its state.
     */
    public void dismissDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public void dismiss2() {
        dismissDialog();
    }

    public Dialog getCurrentDialog() {
        return getDialog();
    }
}
