package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Login input row: an icon, the text field and a check button at the right (the account list
 * toggle or the show-password toggle). Focus changes of the field are reported with this row as
 * the view.
 */
public class LoginEditView extends LinearLayout implements View.OnFocusChangeListener {

    public interface FocusChangedListener {
        void onFocusChange(View view, boolean hasFocus);
    }

    private final ImageView leftIcon;
    private final EditText editText;
    private final CheckBox rightButton;
    private FocusChangedListener focusChangedListener;

    public LoginEditView(Context context) {
        this(context, null);
    }

    public LoginEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());

        leftIcon = new ImageView(context);
        addView(leftIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setBackground(null);
        editText.setPadding(padding, padding, padding, padding);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightButton = new CheckBox(context);
        rightButton.setVisibility(GONE);
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    /**
     * The drawable of the right check button, usually a selector for its checked state.
     */
    public void setRightIcon(int resId) {
        rightButton.setButtonDrawable(resId);
    }

    public void setRightIconVisible(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setRightButtonEnable(boolean enabled) {
        rightButton.setEnabled(enabled);
    }

    public void setChecked(boolean checked) {
        rightButton.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        rightButton.setOnCheckedChangeListener(listener);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public CharSequence getText() {
        return editText.getText();
    }

    public void setEditCursorSelection(int index) {
        editText.setSelection(Math.min(index, editText.length()));
    }

    public void setEditTextHint(int resId) {
        editText.setHint(resId);
    }

    public void setEditTextImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public void setEditTextOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Password mode: the text is shown as dots, keeping the cursor at the end.
     */
    public void maskText() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.length());
    }

    public void showPlainText() {
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        editText.setSelection(editText.length());
    }

    public void setFocusChangedListener(FocusChangedListener listener) {
        this.focusChangedListener = listener;
        editText.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (focusChangedListener != null) {
            focusChangedListener.onFocusChange(this, hasFocus);
        }
    }
}
