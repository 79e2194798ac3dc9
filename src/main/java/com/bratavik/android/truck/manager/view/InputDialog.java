/*
 * Shows a text input dialog whose settings are kept in the fragment arguments: title, hint, preset
 * text, length limit, restricted mode, single line and error text. Because of this, setters called
 * before or after the dialog is shown both take effect. createContentView reads the settings back
 * and applies the length filters to the FilteredEditText. It then attaches a watcher that trims
 * over-long text and strips quotes and backslashes, unless an external TextWatcher has been given.
 * The keyboard is asked to open with the dialog and the host activity's keyboard is hidden again
 * on cancel; getInputText reads the result.
 */
package com.bratavik.android.truck.manager.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.monitor.Analytics;
import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.view.FilteredEditText;

import java.util.regex.Pattern;

/**
 * 展示输入结果的dialog，点击确定按钮获取输入框中的值
 * <p>
 * 如果是在指定在用EditText的inputType 调整键盘样式，请先于setMaxLength 调用。
 * </p>
 */

public class InputDialog extends BaseDialog {
    public static final String TAG = "InputDialog";

    private static final String ARG_TITLE = "input_title";

    private static final String ARG_HINT = "input_hint";

    private static final String ARG_TEXT = "input_text";

    private static final String ARG_LENGTH = "input_length";

    private static final String ARG_ERROR_TEXT = "error_text";

    private static final String ARG_SINGLE_LINE = "single_line";

    private static final String ARG_RESTRICTED = "input_restricted";

    private TextView titleView;

    private FilteredEditText inputEdit;

    private TextWatcher externalWatcher;

    private TextView errorView;

    /**
     * Mirrored in ARG_RESTRICTED and ARG_LENGTH. A maxLength of 0 means no length limit, both in
     * applyLengthFilter and in the quote watcher.
     */
    private boolean restricted;
    private int maxLength = 0;

    /**
     * Picks one of the FilteredEditText filters from the two settings. With restricted off and
     * maxLength 0 it installs none, and before the view exists it does nothing.
     */
    private void applyLengthFilter() {
        if (null != inputEdit) {
            if (restricted && maxLength == 0) {
                inputEdit.setRestrictedFilter();
            }
            if (!restricted && maxLength != 0) {
                inputEdit.setLengthFilter(maxLength);
            }
            if (restricted && maxLength != 0) {
                inputEdit.setRestrictedLengthFilter(maxLength);
            }
        }
    }

    /**
     * Each callback reads externalWatcher at the moment it runs, so setExternalWatcher still works
     * after the view is built. When an external watcher is set, the built-in trimming is skipped
     * entirely. Before the view exists nothing is added.
     */
    private void addQuoteFilter() {
        if (null != inputEdit) {
            inputEdit.addTextChangedListener(new TextWatcher() {
                // Matches a single quote, a double quote or a backslash.
                Pattern quotePattern = Pattern.compile("['\"\\\\]");

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    if (null != externalWatcher) {
                        externalWatcher.beforeTextChanged(s, start, count, after);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (null != externalWatcher) {
                        externalWatcher.onTextChanged(s, start, before, count);
                    } else {// 优先使用外部的TextWatcher;
                        // The watcher unhooks itself while it rewrites the text, so its own
                        // setText does not call back into it. It is hooked on again after the
                        // rewrite.
                        inputEdit.removeTextChangedListener(this);
                        String text = s.toString();
                        // Only one correction runs per change and truncation wins. With maxLength
                        // 5, "abcdef" becomes "abcde", and a change that both overflows and
                        // contains a quote is only truncated.
                        if (maxLength > 0 && text.length() > maxLength) {
                            text = text.substring(0, maxLength);
                            inputEdit.setText(text);
                            // Moves the cursor to the end, because setText does not keep it where
                            // the user was typing.
                            inputEdit.setSelection(text.length());
                        } else if (quotePattern.matcher(s).find()) {
                            // Example: typing it's leaves its.
                            text = text.replaceAll("['\"\\\\]", "");
                            inputEdit.setText(text);
                            inputEdit.setSelection(text.length());
                        }
                        inputEdit.addTextChangedListener(this);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (null != externalWatcher) {
                        externalWatcher.afterTextChanged(s);
                    }
                }
            });
        }
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.input_dialog_layout, null);
        titleView = (TextView) view.findViewById(R.id.input_title);
        // A missing title hides the title row instead of leaving it blank.
        String title = getArguments().getString(ARG_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        inputEdit = (FilteredEditText) view.findViewById(R.id.content_edit);
        // Single line is applied only when requested; otherwise the layout's own setting stands.
        if (getArgs().getBoolean(ARG_SINGLE_LINE, false)) {
            inputEdit.setSingleLine(true);
        }
        String hint = getArguments().getString(ARG_HINT);
        inputEdit.setHint(hint);
        // Each value falls back to the current field value when the key is absent. This lets the
        // filters see values that setters stored in the arguments, including after recreation.
        restricted = getArgs().getBoolean(ARG_RESTRICTED, restricted);
        maxLength = getArgs().getInt(ARG_LENGTH, maxLength);
        applyLengthFilter();
        // The preset text is set after the filters but before the quote watcher is attached, so
        // the watcher does not strip quotes from it. The cursor is then placed at its end.
        String text = getArguments().getString(ARG_TEXT);
        if (!TextUtils.isEmpty(text)) {
            inputEdit.setText(text);
            inputEdit.setSelection(inputEdit.getText().length());
        }

        addQuoteFilter();

        // Asks for the soft keyboard to open with the dialog; requestFocus gives it the input
        // field to target.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputEdit.requestFocus();
        errorView = (TextView) view.findViewById(R.id.error_text);
        // The error line is made visible only when an error text was stored; otherwise the
        // layout's default visibility applies.
        String errorText = getArguments().getString(ARG_ERROR_TEXT);
        if (!TextUtils.isEmpty(errorText)) {
            errorView.setText(errorText);
            errorView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        restoreSoftInputMode();
    }

    // 关闭时隐藏所在页面的软键盘
    private void restoreSoftInputMode() {
        // ALWAYS_HIDDEN keeps the page's keyboard closed when focus returns to the activity
        // window. The check avoids touching a detached or finishing activity.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Only the title, text and hint are set here. The other options come from setters, which also
     * store their values in the arguments.
     */
    public static InputDialog newInstance(String content, String title, String hint) {
        InputDialog f = new InputDialog();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, content);
        args.putString(ARG_HINT, hint);

        f.setArguments(args);

        return f;
    }

    /**
     * Returns null until createContentView has run, and afterwards the current text, which may be
     * an empty string.
     */
    public String getInputText() {
        return null == inputEdit ? null : inputEdit.getText().toString();
    }

    /**
     * INVISIBLE keeps the error line's space, so the layout does not jump when the line reappears.
     */
    public void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing before the view exists or while the activity is finishing.
     */
    public void focusInput() {
        if (null != inputEdit) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                KeyboardUtils.showKeyboard(inputEdit);
            }
        }

    }

    /**
     * @param restricted 过滤位数的特殊条件，用于过滤输入框中已经输入为特殊的位数时的输入限制
     */

    public void setRestricted(boolean restricted) {
        // The existing view is not refiltered; the flag takes effect when createContentView calls
        // applyLengthFilter.
        this.restricted = restricted;
        getArgs().putBoolean(ARG_RESTRICTED, restricted);
    }

    /**
     * Stored for the next createContentView and, if the view exists, shown now. The quote watcher
     * sees this setText, so with no external watcher the text is trimmed like typed text.
     */
    public void setInputText(String inputText) {
        getArgs().putString(ARG_TEXT, inputText);
        if (null != inputEdit) {
            inputEdit.setText(inputText);
        }
    }

    public void setTitle(String title) {
        getArgs().putString(ARG_TITLE, title);
        if (null != titleView) {
            titleView.setText(title);
        }

    }

    /**
     * The filters read the field, which createContentView takes back from ARG_LENGTH.
     */
    public void setMaxLength(int maxLength) {
        // Also calls addQuoteFilter, which adds a watcher only when the view already exists.
        this.maxLength = maxLength;
        getArgs().putInt(ARG_LENGTH, this.maxLength);
        addQuoteFilter();
    }

    public void setExternalWatcher(TextWatcher externalWatcher) {
        // Passing null brings back the built-in trimming and quote stripping.
        this.externalWatcher = externalWatcher;
    }

    public void setErrorText(String errorText) {
        // Stored so a later createContentView shows it too. It also makes the line visible again
        // after hideError.
        getArgs().putString(ARG_ERROR_TEXT, errorText);
        if (null != errorView) {
            errorView.setText(errorText);
            errorView.setVisibility(View.VISIBLE);
        }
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

    public static InputDialog create(String content, String title, String hint) {
        return newInstance(content, title, hint);
    }

    /**
     * The confirm and cancel setters hand their listeners to BaseDialog's positive and negative
     * buttons.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        setNegativeListener(listener);
    }

    /**
     * Stored for recreation. createContentView only applies true, so a stored false leaves the
     * layout's own setting.
     */
    public void setSingleLine(boolean singleLine) {
        getArgs().putBoolean(ARG_SINGLE_LINE, singleLine);
        if (null != inputEdit) {
            inputEdit.setSingleLine(singleLine);
        }
    }

    /**
     * The message shown in the line under the input.
     */
    public void setPromptMessage(String message) {
        setErrorText(message);
    }

    public void dismissDialog() {
        // dismissAllowingStateLoss works even after the activity has saved its state, but the
        // dismissal is lost if that state is later restored.
        dismissAllowingStateLoss();
    }

    public void closeDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * Closes the dialog as a cancel, hiding the page's keyboard.
     */
    public void cancelInput() {
        // The keyboard is hidden first because dismissing does not go through onCancel.
        restoreSoftInputMode();
        dismissAllowingStateLoss();
    }
}
