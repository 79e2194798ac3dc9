/*
 * Shows a help dialog with an icon, two lines of text and one button. Each setter writes its value
 * into the fragment's arguments and also updates the bound view if there is one, so values given
 * both before showing and after binding take effect. onCreateDialog inflates and binds the views.
 * onActivityCreated follows and applies every stored value, using a default label when no button
 * text was stored. showDialog shows the fragment through an activity's support fragment manager,
 * and a button click runs the listener and then dismisses the dialog.
 */
package com.bratavik.android.truck.manager.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.fragment.SafeDialogFragment;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.utils.ComponentUtils;
import app.monitor.Analytics;

public class TwoLineHelpDialog  extends SafeDialogFragment implements View.OnClickListener {
    private static final int UNSET_VALUE = 0;
    private static final String ARG_ICON_RES_KEY = "arg_icon_resource_id";
    private static final String ARG_LINE_ONE_KEY = "arg_message_line_one";
    private static final String ARG_LINE_TWO_KEY = "arg_message_line_two";
    private static final String POSITIVE_BTN_TEXT_KEY = "positive_btn_text";
    private static final String POSITIVE_BTN_TEXT_COLOR_KEY = "positive_btn_text_color";

    private ImageView iconView;
    private TextView lineOneView;
    private TextView lineTwoView;
    private TextView positiveButton;

    private View.OnClickListener positiveListener;

    private Bundle getArgs() {
        return ComponentUtils.getArguments(this);
    }

    /**
     * Null or empty text is ignored, so the current label stays.
     */
    private void applyPositiveText(String text) {
        if (positiveButton != null && !TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
        }
    }

    private void bindViews(View rootView) {
        iconView = (ImageView)rootView.findViewById(R.id.icon);
        lineOneView = (TextView)rootView.findViewById(R.id.help_message_line_one);
        lineTwoView = (TextView)rootView.findViewById(R.id.help_message_line_two);
        positiveButton = (TextView)rootView.findViewById(R.id.btn_positive);
        // The fragment itself handles the click; see onClick.
        positiveButton.setOnClickListener(this);
    }

    public static TwoLineHelpDialog newInstance() {
        return new TwoLineHelpDialog();
    }

    /**
     * Overridable default label for when no button text was stored.
     */
    protected String getDefaultPositiveText() {
        return getString(R.string.label_known);
    }

    /**
     * Stored so that onActivityCreated can apply it; the live view is updated only once it is
     * bound.
     */
    public void setIconResource(int resourceId) {
        getArgs().putInt(ARG_ICON_RES_KEY, resourceId);

        if (iconView != null) {
            iconView.setImageResource(resourceId);
        }
    }

    public void setLineOneText(String message) {
        getArgs().putString(ARG_LINE_ONE_KEY, message);

        if (lineOneView != null) {
            lineOneView.setText(message);
        }
    }

    public void setLineTwoText(String message) {
        getArgs().putString(ARG_LINE_TWO_KEY, message);

        if (lineTwoView != null) {
            lineTwoView.setText(message);
        }
    }

    /**
     * Null is ignored, so a listener set earlier stays in place.
     */
    public void setPositiveClickListener(View.OnClickListener listener) {
        if (listener != null) {
            positiveListener = listener;
        }
    }

    /**
     * Stored even when empty; an empty value means the default label applies when
     * onActivityCreated runs.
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

    /**
     * A null activity shows nothing; otherwise the dialog is shown through that activity's support
     * fragment manager under the given tag.
     */
    public void showDialog(androidx.fragment.app.FragmentActivity fm, String tag) {
        if (fm == null) {
            return;
        }
        ComponentUtils.showDialog(this, fm.getSupportFragmentManager(), tag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Bundle args = getArgs();

        // getInt gives 0 when no icon was stored, and that value is still passed to
        // setImageResource.
        final int iconId = args.getInt(ARG_ICON_RES_KEY);
        iconView.setImageResource(iconId);

        final String messageOne = args.getString(ARG_LINE_ONE_KEY);
        // A null line leaves the layout's own text in place.
        if (messageOne != null) {
            lineOneView.setText(messageOne);
        }

        final String messageTwo = args.getString(ARG_LINE_TWO_KEY);
        if (messageTwo != null) {
            lineTwoView.setText(messageTwo);
        }

        // Runs last; text given through setPositiveText is used, otherwise the default label.
        final String positiveText = args.getString(POSITIVE_BTN_TEXT_KEY);
        applyPositiveText(TextUtils.isEmpty(positiveText) ? getDefaultPositiveText() : positiveText);

        // The colour is applied only if one was stored; otherwise the layout's colour stays.
        if (args.containsKey(POSITIVE_BTN_TEXT_COLOR_KEY)) {
            positiveButton.setTextColor(args.getInt(POSITIVE_BTN_TEXT_COLOR_KEY));
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        if (v.getId() == R.id.btn_positive) {

            if (positiveListener != null) {
                positiveListener.onClick(v);
            }

            // Allows dismissal even after the state has been saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent; the layout params come from addContentView below.
        final View rootView = getActivity().getLayoutInflater().inflate(
                R.layout.ecu_data_help_dialog_layout, null);

        bindViews(rootView);

        final Dialog dialog = new Dialog(getActivity(), R.style.BaseDialog);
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
    }}
