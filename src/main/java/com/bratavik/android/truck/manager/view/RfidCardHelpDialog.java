/*
 * Shows a one-button help dialog with a message. The setters keep the message, button label and
 * button colour in the fragment's arguments, and also update the views if they are already bound.
 * onCreateDialog inflates the layout and binds the views. onActivityCreated runs afterwards and
 * applies the stored values, falling back to a default label. A click on the button runs the
 * caller's listener and then dismisses the dialog.
 */
package com.bratavik.android.truck.manager.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.fragment.SafeDialogFragment;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.utils.ComponentUtils;
import app.monitor.Analytics;

public class RfidCardHelpDialog extends SafeDialogFragment implements View.OnClickListener {
    /**
     * Fallback for the colour read, which happens only after containsKey confirms the key.
     */
    private static final int UNSET_VALUE = 0;
    private static final String MESSAGE_ARG_KEY = "arg_message";
    private static final String POSITIVE_BTN_TEXT_KEY = "positive_btn_text";
    private static final String POSITIVE_BTN_TEXT_COLOR_KEY = "positive_btn_text_color";

    private TextView messageView;
    private TextView positiveButton;

    private View.OnClickListener positiveListener;

    private Bundle getArgs() {
        return ComponentUtils.getArguments(this);
    }

    /**
     * Empty or null text is skipped, keeping the current label.
     */
    private void applyPositiveText(String text) {
        if (positiveButton != null && !TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
        }
    }

    private void bindViews(View rootView) {
        messageView = (TextView)rootView.findViewById(R.id.help_message);
        positiveButton = (TextView)rootView.findViewById(R.id.btn_positive);
        // The fragment itself handles the click; see onClick.
        positiveButton.setOnClickListener(this);
    }

    public static RfidCardHelpDialog newInstance() {
        return new RfidCardHelpDialog();
    }

    /**
     * Overridable, so a subclass can change the label used when no text was stored.
     */
    protected String getDefaultPositiveText() {
        return getString(R.string.driver_info_add_label_known);
    }

    public void setMessage(String message) {
        getArgs().putString(MESSAGE_ARG_KEY, message);

        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * A null listener is ignored, so one set earlier stays.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        if (listener != null) {
            positiveListener = listener;
        }
    }

    /**
     * The text is stored even when empty; an empty value makes the default label apply on the next
     * rebuild.
     */
    public void setPositiveText(String text) {
        getArgs().putString(POSITIVE_BTN_TEXT_KEY, text);
        applyPositiveText(text);
    }

    public void setPositiveTextColor(int color) {
        getArgs().putInt(POSITIVE_BTN_TEXT_COLOR_KEY, color);

        if (positiveButton != null) {
            positiveButton.setTextColor(color);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are bound in onCreateDialog, which runs before this, so they are non-null here.
        super.onActivityCreated(savedInstanceState);

        final String message = getArgs().getString(MESSAGE_ARG_KEY);

        // Without a stored message the layout's own text stays.
        if (message != null) {
            messageView.setText(message);
        }

        // Applies the stored label, or the default label when none was set, whenever the
        // dialog is rebuilt.
        final String positiveText = getArgs().getString(POSITIVE_BTN_TEXT_KEY);
        applyPositiveText(TextUtils.isEmpty(positiveText) ? getDefaultPositiveText() : positiveText);

        // The key check keeps the layout's colour when none was set; a colour of 0 is applied only
        // if it was stored explicitly.
        if (getArgs().containsKey(POSITIVE_BTN_TEXT_COLOR_KEY)) {
            positiveButton.setTextColor(getArgs().getInt(POSITIVE_BTN_TEXT_COLOR_KEY, UNSET_VALUE));
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        if (v.getId() == R.id.btn_positive) {

            if (positiveListener != null) {
                positiveListener.onClick(v);
            }

            // Dismisses even if the state was already saved, in which case the dismissal is not
            // recorded in the saved state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View rootView = getActivity().getLayoutInflater().inflate(
                R.layout.rfid_card_help_dialog_layout, null);

        bindViews(rootView);

        final Dialog dialog = new Dialog(getActivity(), R.style.BaseDialog);
        // The content fills the dialog's width and wraps its height.
        dialog.addContentView(rootView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return dialog;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
