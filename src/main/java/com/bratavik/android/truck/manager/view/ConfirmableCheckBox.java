package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box that asks its listener before changing: a tap flips it only when the listener
 * accepts the change.
 */
public class ConfirmableCheckBox extends CheckBox {

    public interface ConfirmationListener {
        /**
         * @param checked the state before the tap
         * @return true to let the box change
         */
        boolean confirm(boolean checked);
    }

    private ConfirmationListener confirmationListener;

    public ConfirmableCheckBox(Context context) {
        super(context);
    }

    public ConfirmableCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfirmableCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConfirmationListener(ConfirmationListener listener) {
        this.confirmationListener = listener;
    }

    @Override
    public void toggle() {
        if (confirmationListener == null || confirmationListener.confirm(isChecked())) {
            super.toggle();
        }
    }
}
