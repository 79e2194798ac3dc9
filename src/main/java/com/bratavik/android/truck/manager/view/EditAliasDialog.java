/*
 * Shows a non-cancelable dialog with one text field for editing an alias, limited by a width
 * budget rather than a character count. setAlias and setMaxLength keep the initial alias and the
 * limit in the fragment's arguments. createContentView, called from onCreateDialog, reads them
 * back, fills the field, and then attaches a watcher that trims over-wide input and strips quotes
 * and backslashes. A character counts as 1 if it is one byte in UTF-8 and as 2 otherwise. Button
 * clicks hide the keyboard and pass to the caller's listeners, and each lifecycle hook reports to
 * Analytics before the superclass runs.
 */
package com.bratavik.android.truck.manager.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bratavik.android.fragment.SafeDialogFragment;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.utils.ComponentUtils;
import app.monitor.Analytics;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class EditAliasDialog extends SafeDialogFragment implements View.OnClickListener, DialogInterface.OnShowListener {

    private static final String TAG = "EditAliasDialog";

    /**
     * Argument keys; values written under them are read back in createContentView each time the
     * dialog view is built.
     */
    private static final String ALIAS_KEY = "alias";
    private static final String ALIAS_MAX_LENGTH_KEY = "alias_max_length";

    /**
     * Width budget: 12 allows 12 ASCII characters or 6 Chinese characters, since each of those
     * counts 2.
     */
    private static final int DEFAULT_MAX_LENGTH = 12;
    private static final float DIALOG_WIDTH_RATIO = 0.83f;


    //最大长度
    private int maxLength = DEFAULT_MAX_LENGTH;

    //输入框
    private EditText aliasInput;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;


    private void addTextWatcher() {
        if (aliasInput != null) {
            aliasInput.addTextChangedListener(new TextWatcher() {

                // Matches a single quote, a double quote or a backslash.
                Pattern pattern = Pattern.compile("['\"\\\\]");

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The watcher detaches itself while it calls setText, which would otherwise
                    // fire onTextChanged again from inside this call; it is reattached at the end.
                    aliasInput.removeTextChangedListener(this);
                    String source = s.toString();
                    //长度超过限制，则只取当前限制长度的文字
                    if (measureWidth(s.toString()) > maxLength ) {
                        String truncateString = truncateToMaxLength(s.toString());
                        aliasInput.setText(truncateString);
                        Editable originalEditable = aliasInput.getText();
                        // Puts the cursor after the last character once the text has been
                        // replaced.
                        Selection.setSelection(aliasInput.getText(), originalEditable.length());
                    }
                    else if (pattern.matcher(s).find()){
                        // For example, a"b' becomes ab, and the cursor is put at its end.
                        String newString = source.replaceAll("['\"\\\\]","");
                        aliasInput.setText(newString);
                        aliasInput.setSelection(newString.length());
                    }

                    aliasInput.addTextChangedListener(this);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Adds code points while the running width stays within maxLength and stops before the first
     * one that would exceed it. With maxLength 12, "ab" plus six Chinese characters runs 1, 2, 4,
     * 6, 8, 10, 12, then 14 at the sixth, so "ab" and five Chinese characters are kept. Empty or
     * null input gives an empty string.
     */
    private String truncateToMaxLength(String str){
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(str)){
            int totalWidth = 0;
            for (int i = 0 ; i < str.length(); ){
                // Works one code point at a time, so a surrogate pair is kept or dropped as a
                // whole.
                String s = str.substring(i, i + Character.charCount(str.codePointAt(i)));
                i += s.length();
                if (!isSingleByte(s)){
                    totalWidth = totalWidth + 2;
                }
                else {
                    totalWidth++;
                }
                if (totalWidth > maxLength){
                    break;
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }


    /**
     * Steps one UTF-16 unit at a time, not one code point as truncateToMaxLength does, and sums 1
     * or 2 per unit.
     */
    private int measureWidth(String str){
        int totalWidth = 0;
        for (int i = 0 ; i < str.length(); i++){
            String s = str.substring(i, i + 1);
            if (!isSingleByte(s)){
                totalWidth = totalWidth + 2;
            }
            else {
                totalWidth++;
            }
        }
        return totalWidth;
    }


    /**
     * ASCII is one byte in UTF-8 and everything else two to four; empty input leaves the result
     * true, and since every Java platform must support UTF-8, the catch is not expected to run.
     */
    private boolean isSingleByte(String s) {
        boolean isSingle = true;
        if (!TextUtils.isEmpty(s)) {
            try {
                isSingle = (s.getBytes("UTF-8").length == 1);
            } catch (UnsupportedEncodingException e) {

            }
        }
        return isSingle;
    }


    /**
     * Surrounding whitespace is trimmed; the field exists only once the dialog view has been
     * built.
     */
    public String getAlias() {
        return aliasInput.getText().toString().trim();
    }


    protected View createContentView() {
        // Re-read from the arguments, so a value from setMaxLength survives the fragment being
        // recreated.
        maxLength = getArgs().getInt(ALIAS_MAX_LENGTH_KEY, DEFAULT_MAX_LENGTH);
        String alias = getArgs().getString(ALIAS_KEY, "");
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.edit_alias_dialog_content,null);
        Button btnPostive = (Button) ViewUtils.findView(contentView, R.id.btn_positive);
        btnPostive.setOnClickListener(this);
        Button btnNegative = (Button) ViewUtils.findView(contentView, R.id.btn_negative);
        btnNegative.setOnClickListener(this);
        aliasInput = (EditText) ViewUtils.findView(contentView, R.id.edit_text);
        aliasInput.setFocusable(true);
        aliasInput.requestFocus();
        // setMaxEms bounds the view's width in ems; the character limit itself is enforced by the
        // watcher.
        aliasInput.setMaxEms(maxLength);
        // The text is set before the watcher is attached, so the initial alias is not truncated or
        // filtered.
        aliasInput.setText(alias);
        addTextWatcher();
        return contentView;
    }

    protected Bundle getArgs() {
        return ComponentUtils.getArguments(this);
    }

    public void setAlias(String alias) {
        getArgs().putString(ALIAS_KEY, alias);
        // Updates the live field only when the dialog view already exists; otherwise
        // createContentView picks the value up from the arguments.
        if (aliasInput != null) {
            aliasInput.setText(alias);
        }
    }

    public void setMaxLength(int maxLength) {
        getArgs().putInt(ALIAS_MAX_LENGTH_KEY, maxLength);
        this.maxLength = maxLength;
    }

    /**
     * A null listener is ignored, so an earlier listener cannot be cleared this way.
     */
    public void setNegativeClickListener(View.OnClickListener negativeClickListener) {
        if (negativeClickListener != null) {
            negativeListener = negativeClickListener;
        }
    }

    public void setPositiveClickListener(View.OnClickListener positiveClickListener) {
        if (positiveClickListener != null) {
            positiveListener = positiveClickListener;
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        // The keyboard is hidden before the caller's listener runs.
        KeyboardUtils.hideKeyboard(aliasInput);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_negative:
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                break;
            case R.id.btn_positive:
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onShow(DialogInterface dialog) {
        KeyboardUtils.showKeyboard(aliasInput);
        Editable originalEditable = aliasInput.getText();
        Selection.setSelection(aliasInput.getText(), originalEditable.length());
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


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content view is built first. The dialog cannot be cancelled by back or outside taps,
        // and its width is 83% of the screen width; for example, a width of 1080 gives 1080 × 0.83
        // = 896.4, cut to 896 by the int cast.
        View contentView = createContentView();
        Dialog dialog = new Dialog(getActivity(), R.style.BaseDialog);
        dialog.setCancelable(false);
        int dialogWidth = (int)(EnvUtils.getScreenWidth(getActivity()) * DIALOG_WIDTH_RATIO);
        dialog.addContentView(contentView, new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOnShowListener(this);
        return dialog;
    }

    /**
     * Same as setNegativeClickListener, including ignoring null.
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        setNegativeClickListener(listener);
    }

    /**
     * Same as setPositiveClickListener, including ignoring null.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setPositiveClickListener(listener);
    }
}
