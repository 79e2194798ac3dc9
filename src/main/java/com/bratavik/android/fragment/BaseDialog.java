/*
 * Builds a two-button dialog whose middle area a subclass fills through createContentView.
 * onCreateDialog inflates the shared layout and binds the buttons, separators and content
 * container. onActivityCreated then reads the argument bundle to apply text colours, background
 * colours, button labels and the outside-touch setting, and adds the subclass content. Every
 * public setter writes its value into the argument bundle and, if the views already exist, applies
 * it at once, so setters may be called before or after the dialog is shown. A click on either
 * button runs the stored listener and then dismisses the dialog.
 */
package com.bratavik.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bratavik.android.utils.ComponentUtils;

import app.monitor.Analytics;
import common.ui.AppResourceIds;

/**
 * 基础弹出框
 */
public abstract class BaseDialog extends SafeDialogFragment implements View.OnClickListener {

    private static final String TAG = "BaseDialog";

    private static final boolean DEBUG = false;

    /**
     * setButtonVisibility accepts these two values; any other value changes nothing.
     */
    public static final int BUTTON_NEGATIVE = 1;

    public static final int BUTTON_POSITIVE = 2;

    private static final int BUTTON_NONE = 0;

    /**
     * These are argument keys: setters write them and onActivityCreated reads them back, so a
     * value lasts as long as the argument bundle does.
     */
    private static final String NEGATIVE_TEXT_KEY = "negative_btn_text";
    protected static final String POSITIVE_TEXT_KEY = "positive_btn_text";
    private static final String POSITIVE_TEXT_COLOR_KEY = "positive_btn_text_color";
    private static final String POSITIVE_BG_COLOR_KEY = "positive_btn_bg_color";
    private static final String NEGATIVE_TEXT_COLOR_KEY = "negative_btn_text_color";
    private static final String NEGATIVE_BG_COLOR_KEY = "negative_btn_bg_color";
    private static final String POSITIVE_TEXT_COLOR_STATE_KEY = "positive_btn_text_color_state_list";
    private static final String NEGATIVE_TEXT_COLOR_STATE_KEY = "negative_btn_text_color_state_list";
    private static final String CANCEL_TOUCH_OUTSIDE_KEY = "cancel_touch_out_side";
    private static final String HORIZONTAL_LINE_KEY = "horizontal_line_visible";

    /**
     * These text colours are used when neither a plain colour nor a colour state list was stored
     * for that button.
     */
    private static final int DEFAULT_POSITIVE_COLOR = AppResourceIds.ColorRes.color_style_h;
    private static final int DEFAULT_NEGATIVE_COLOR = AppResourceIds.ColorRes.color_style_i;

    private ImageView horizontalLine;

    private TextView negativeButton;

    private TextView positiveButton;

    /**
     * The click callbacks are plain fields, not arguments, so a recreated instance starts without
     * them until they are set again.
     */
    private View.OnClickListener positiveListener;

    private View.OnClickListener negativeListener;

    private LinearLayout contentLayout;

    /**
     * This field is read when the dialog is dismissed, not when the wrapper is installed, so it
     * can be replaced at any time.
     */
    private DialogInterface.OnDismissListener dismissListener;

    private ImageView midSeparator;

    /**
     * Empty or null text is ignored, and the button keeps the label it already shows.
     */
    private void setNegativeButtonText(String text) {
        if (null != negativeButton && !TextUtils.isEmpty(text)) {
            negativeButton.setText(text);
        }
    }

    /**
     * Unlike the negative side, empty text here hides the positive button together with the middle
     * separator. For example, setPositiveText("") on a shown dialog leaves only the negative
     * button.
     */
    private void setPositiveButtonText(String text) {
        if (null != positiveButton) {
            if (!TextUtils.isEmpty(text)) {
                positiveButton.setText(text);
            } else {
                positiveButton.setVisibility(View.GONE);
                midSeparator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs from onCreateDialog, before onActivityCreated, which needs these fields to be non-null.
     * The horizontal line's visibility is overridden only when a value was stored; otherwise the
     * layout's own setting stays.
     */
    private void bindViews(View view) {
        contentLayout = view.findViewById(AppResourceIds.id.content_dialog);
        negativeButton = view.findViewById(AppResourceIds.id.btn_negative);
        negativeButton.setOnClickListener(this);
        positiveButton = view.findViewById(AppResourceIds.id.btn_positive);
        positiveButton.setOnClickListener(this);
        positiveButton.requestFocus();
        midSeparator = view.findViewById(AppResourceIds.id.mid_seprate_line);
        horizontalLine = view.findViewById(AppResourceIds.id.horizontal_line);
        if (getArgs().containsKey(HORIZONTAL_LINE_KEY)) {
            horizontalLine.setVisibility(getArgs().getBoolean(HORIZONTAL_LINE_KEY) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The views must already be bound, so call this after onCreateDialog. Hiding the negative
     * button hides the horizontal line with it, while BUTTON_POSITIVE touches only its own button.
     */
    protected void setButtonVisibility(int button, int visibility) {
        if (button == BUTTON_NEGATIVE) {
            negativeButton.setVisibility(visibility);
            horizontalLine.setVisibility(visibility);
        } else if (button == BUTTON_POSITIVE) {
            positiveButton.setVisibility(visibility);
        }
    }

    // Replaces any fragment already shown under the same tag
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(tag);
        if (null != prev) {
            ft.remove(prev);
        }
        // The removal of any previous fragment and the new add are recorded as one back-stack
        // entry.
        ft.addToBackStack(null);
        try {
            // This calls the transaction form in SafeDialogFragment, which already catches
            // exceptions and returns -1. This catch also ignores any IllegalStateException that
            // escapes, so show can silently do nothing.
            super.show(ft, tag);
        } catch (IllegalStateException e) {
        }
    }

    protected ImageView getHorizontalLine() {
        return horizontalLine;
    }

    /**
     * Called once from onActivityCreated. A null return leaves the content area as the layout has
     * it; otherwise the view is appended to the content container at full width and wrapped
     * height.
     */
    protected abstract View createContentView();

    protected TextView getNegativeButton() {
        return negativeButton;
    }

    /**
     * Falls back to the cancel string when no text, or only empty text, was stored.
     */
    protected String getNegativeText() {
        String text = getArgs().getString(NEGATIVE_TEXT_KEY);
        if (TextUtils.isEmpty(text)) {
            text = getString(AppResourceIds.string.cancel);
        }
        return text;
    }

    protected TextView getPositiveButton() {
        return positiveButton;
    }

    /**
     * Falls back to the confirm string when no text, or only empty text, was stored.
     */
    protected String getPositiveText() {
        String text = getArgs().getString(POSITIVE_TEXT_KEY);
        if (TextUtils.isEmpty(text)) {
            text = getString(AppResourceIds.string.confirm);
        }
        return text;
    }

    /**
     * Setters and bindViews store values in this bundle, under the same keys that
     * onActivityCreated reads from getArguments().
     */
    protected Bundle getArgs() {
        return ComponentUtils.ensureArguments(this);
    }

    /**
     * 设置'触碰外部是否可取消'
     */
    public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        // The value is stored first so that onActivityCreated applies it again, and any live
        // dialog is updated as well. When nothing is stored, the default is true.
        getArgs().putBoolean(CANCEL_TOUCH_OUTSIDE_KEY, cancelableOnTouchOutside);
        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        }
    }

    /**
     * onActivityCreated treats a colour of 0 as unset, so storing 0 leaves the layout's background
     * in place on creation.
     */
    public void setNegativeBackgroundColor(int color) {
        getArgs().putInt(NEGATIVE_BG_COLOR_KEY, color);
        TextView negativeButton = this.negativeButton;
        if (null != negativeButton) {
            negativeButton.setBackgroundColor(color);
        }
    }

    public void setNegativeText(String text) {
        getArgs().putString(NEGATIVE_TEXT_KEY, text);
        setNegativeButtonText(text);
    }

    public void setNegativeTextColor(int color) {
        getArgs().putInt(NEGATIVE_TEXT_COLOR_KEY, color);
        TextView negativeButton = this.negativeButton;
        if (null != negativeButton) {
            negativeButton.setTextColor(color);
        }
    }

    /**
     * Takes a colour state list resource id, not a colour. The id is resolved here only when the
     * button exists, and onActivityCreated resolves the stored id again.
     */
    public void setNegativeTextColorStateList(int colorStateListResId) {
        getArgs().putInt(NEGATIVE_TEXT_COLOR_STATE_KEY, colorStateListResId);
        TextView negativeButton = this.negativeButton;
        if (null != negativeButton) {
            ColorStateList colorStateList = getResources().getColorStateList(colorStateListResId);
            negativeButton.setTextColor(colorStateList);
        }
    }

    /**
     * A null listener is ignored, so an existing one cannot be cleared. Setting a listener also
     * shows the negative button and the middle separator; if the views don't exist yet,
     * onActivityCreated shows them instead.
     */
    public void setNegativeListener(View.OnClickListener negativeListener) {
        if (null != negativeListener) {
            this.negativeListener = negativeListener;
            if (null != negativeButton && null != midSeparator) {
                negativeButton.setVisibility(View.VISIBLE);
                midSeparator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies every stored argument once the views from onCreateDialog exist. The order is
     * colours, then labels, then content, then visibility and backgrounds.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing int keys read as 0, which the checks below treat as not set, so a colour value
        // of exactly 0 cannot be chosen.
        Bundle arguments = getArguments();
        int positiveTextColorStateList = arguments.getInt(POSITIVE_TEXT_COLOR_STATE_KEY);
        int negativeTextColorStateList = arguments.getInt(NEGATIVE_TEXT_COLOR_STATE_KEY);
        int positiveTextColor = arguments.getInt(POSITIVE_TEXT_COLOR_KEY);
        int negativeTextColor = arguments.getInt(NEGATIVE_TEXT_COLOR_KEY);
        boolean cancelableOnTouchOutside = arguments.getBoolean(CANCEL_TOUCH_OUTSIDE_KEY, true);
        if (null != getDialog()) {
            getDialog().setCanceledOnTouchOutside(cancelableOnTouchOutside);
            // Wraps the field rather than a fixed listener, so setOnDismissListener2 still takes
            // effect when called after creation.
            getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != dismissListener) {
                        dismissListener.onDismiss(dialog);
                    }
                }
            });
        }
        int defaultPositiveColor = getResources().getColor(DEFAULT_POSITIVE_COLOR);
        int defaultNegativeColor = getResources().getColor(DEFAULT_NEGATIVE_COLOR);
        // When only a state list is stored, text colour 0 is set first and the state list then
        // replaces it. When neither value is stored, the default colour is used.
        if (positiveTextColor == 0 && positiveTextColorStateList == 0) {
            positiveButton.setTextColor(defaultPositiveColor);
        } else {
            positiveButton.setTextColor(positiveTextColor);
            if (positiveTextColorStateList != 0) {
                setPositiveTextColorStateList(positiveTextColorStateList);
            }
        }
        if (negativeTextColor == 0 && negativeTextColorStateList == 0) {
            negativeButton.setTextColor(defaultNegativeColor);
        } else {
            negativeButton.setTextColor(negativeTextColor);
            if (negativeTextColorStateList != 0) {
                setNegativeTextColorStateList(negativeTextColorStateList);
            }
        }
        // Labels are applied on every creation, using the stored text or the cancel and confirm
        // strings.
        setNegativeButtonText(getNegativeText());
        setPositiveButtonText(getPositiveText());
        View contentView = createContentView();
        if (contentView != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(contentView, lp);
        }
        // Handles a negative listener that was set before the views were created.
        if (null != negativeListener) {
            negativeButton.setVisibility(View.VISIBLE);
            midSeparator.setVisibility(View.VISIBLE);
        }

        // A background is applied only for a non-zero stored colour; otherwise the layout's own
        // background stays.
        int positiveBtnBgColor = arguments.getInt(POSITIVE_BG_COLOR_KEY, 0);
        if (positiveBtnBgColor != 0) {
            positiveButton.setBackgroundColor(positiveBtnBgColor);
        }
        int negativeBtnBgColor = arguments.getInt(NEGATIVE_BG_COLOR_KEY, 0);
        if (negativeBtnBgColor != 0) {
            negativeButton.setBackgroundColor(negativeBtnBgColor);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel becomes a dismiss that tolerates state loss, and any null-pointer or
        // illegal-state failure during it is ignored.
        try {
            dismissAllowingStateLoss();
        } catch (NullPointerException e) {
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss after their listener runs, even when no listener is set, so the
        // listener runs while the dialog is still showing.
        Analytics.onViewClicked(v);
        int id = v.getId();
        if (AppResourceIds.id.btn_negative == id) {
            if (null != negativeListener) {
                negativeListener.onClick(v);
            }
            dismissAllowingStateLoss();
        } else if (AppResourceIds.id.btn_positive == id) {
            if (null != positiveListener) {
                positiveListener.onClick(v);
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Replaces any previous listener; passing null clears it, because the dismiss wrapper checks
     * for null.
     */
    public void setOnDismissListener2(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setPositiveBackgroundColor(int color) {
        getArgs().putInt(POSITIVE_BG_COLOR_KEY, color);
        TextView positiveButton = this.positiveButton;
        if (null != positiveButton) {
            positiveButton.setBackgroundColor(color);
        }
    }

    public void setPositiveText(String text) {
        getArgs().putString(POSITIVE_TEXT_KEY, text);
        setPositiveButtonText(text);
    }

    public void setPositiveTextColor(int color) {
        getArgs().putInt(POSITIVE_TEXT_COLOR_KEY, color);
        TextView positiveButton = this.positiveButton;
        if (null != positiveButton) {
            positiveButton.setTextColor(color);
        }
    }

    public void setPositiveTextColorStateList(int colorStateListResId) {
        getArgs().putInt(POSITIVE_TEXT_COLOR_STATE_KEY, colorStateListResId);
        TextView positiveButton = this.positiveButton;
        if (null != positiveButton) {
            ColorStateList colorStateList = getResources().getColorStateList(colorStateListResId);
            positiveButton.setTextColor(colorStateList);
        }
    }

    /**
     * Inflates the layout with no parent, binds the views, then wraps them in a plain Dialog with
     * the BaseDialog style at full width and wrapped height. getActivity() must be non-null at
     * this point.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(AppResourceIds.layout.base_dialog_layout, null, false);
        bindViews(view);
        Dialog dialog = new Dialog(getActivity(), AppResourceIds.style.BaseDialog);
        dialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * Null is ignored, so the current listener stays.
     */
    public void setPositiveListener(View.OnClickListener positiveListener) {
        if (null != positiveListener) {
            this.positiveListener = positiveListener;
        }
    }

    // ---------------------------------------------------------------------------
    // :: Names some pages use for the members above
    // ---------------------------------------------------------------------------

    /**
     * Closes the dialog, also after the host has saved its state.
     */
    public void dismissDialog() {
        // Does nothing for a fragment that is not attached.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Same as {@link #dismissDialog()}.
     */
    public void dismiss2() {
        dismissDialog();
    }

    /**
     * Same as {@link #show(FragmentManager, String)}.
     */
    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /**
     * Shows or hides the line between the buttons and the content.
     */
    public void horizontalLine(boolean visible) {
        getArgs().putBoolean(HORIZONTAL_LINE_KEY, visible);
        if (horizontalLine != null) {
            horizontalLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same as {@link #horizontalLine(boolean)}.
     */
    public void setHorizontalLine(boolean visible) {
        horizontalLine(visible);
    }

    /**
     * Same as {@link #horizontalLine(boolean)}.
     */
    public void setHorizontalLineVisible(boolean visible) {
        horizontalLine(visible);
    }

    /**
     * Same as {@link #setCancelableOnTouchOutside(boolean)}.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        setCancelableOnTouchOutside(cancel);
    }

    /**
     * Whether back and outside touches close the dialog.
     */
    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
    }

    /**
     * Same as {@link #setOnDismissListener2}.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener2(listener);
    }

    /**
     * Same as setPositiveListener.
     */
    public void setPositiveClickListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    /**
     * Same as {@link #setPositiveListener}.
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    /**
     * Same as {@link #setPositiveListener}.
     */
    public void setButtonClickListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    /**
     * Same as setNegativeListener, including showing the negative button.
     */
    public void setNegativeClickListener(View.OnClickListener listener) {
        setNegativeListener(listener);
    }

    /**
     * Same as {@link #setPositiveText}.
     */
    public void setButtonText(String text) {
        setPositiveText(text);
    }
}
