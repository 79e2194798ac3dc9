package com.bratavik.android.fragment;

import android.view.View;

/**
 * A message dialog whose positive button confirms; see {@link SimpleMessageDialog}.
 */
public abstract class MessageDialogFragment extends BaseDialog {

    /**
     * The text of the confirm (positive) button.
     */
    public void setConfirmText(String text) {
        setPositiveText(text);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }
}
