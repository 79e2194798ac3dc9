/*
 * Wraps an inflated login input row (icon, text field and account checkbox) in one LinearLayout
 * and passes calls from the screen straight to those child views. Construction inflates the layout
 * into this view and binds the three child fields, so every setter depends on that binding having
 * run. Focus events from the text field are routed through this view to a single stored listener,
 * with this view rather than the inner field given as the source.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class MobileLoginEditView extends LinearLayout implements View.OnFocusChangeListener {

    @BindView(R.id.input_icon)
    ImageView mInputIcon;
    @BindView(R.id.input_content)
    EditText mInputContent;
    @BindView(R.id.check_account)
    CheckBox mCheckAccount;
    /**
     * Null until setFocusChangedListener is called; while null, this view is not registered as the
     * text field's focus listener.
     */
    private LoginEditView.FocusChangedListener focusChangedListener;

    public MobileLoginEditView(Context context) {
        this(context, null);
    }

    public MobileLoginEditView(Context context, AttributeSet attrs) {
        // The two-argument constructor finishes here, so every instance is bound before any setter
        // can run.
        super(context, attrs);
        bindViews();
    }

    private void bindViews() {
        // Passing this as the parent attaches the inflated layout to this view and returns this
        // view, so the bind call that follows finds the children under it.
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.mobil_login_edit_text, this);
        ButterKnife.bind(this, root);
    }

    public void setInputIcon(int resId) {
        mInputIcon.setImageResource(resId);
    }

    public void setFilters(InputFilter[] inputFilters) {
        mInputContent.setFilters(inputFilters);
    }

    public void setEditTextHint(int resId) {
        mInputContent.setHint(resId);

    }

    public void clearText() {
        mInputContent.setText("");
    }

    /**
     * Despite the parameter name, this overload takes the hint text itself, not a resource id.
     */
    public void setEditTextHint(CharSequence resId) {
        mInputContent.setHint(resId);
    }

    public void setEditTextOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mInputContent.setOnEditorActionListener(listener);
    }

    public void setEditTextImeOptions(int imeOptions) {
        mInputContent.setImeOptions(imeOptions);
    }

    public void setInputType(int inputType) {
        mInputContent.setInputType(inputType);
    }

    public void setText(String text) {
        mInputContent.setText(text);
    }

    /**
     * Returns the field's live text object rather than a copy, so it changes as the user types.
     */
    public CharSequence getText() {
        return mInputContent.getText();
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        mInputContent.addTextChangedListener(textWatcher);
    }

    public void setFocusChangedListener(LoginEditView.FocusChangedListener focusChangedListener) {
        this.focusChangedListener = focusChangedListener;
        // Registering this view only for a non-null listener keeps onFocusChange from calling
        // through a null field; passing null unregisters it.
        mInputContent.setOnFocusChangeListener(focusChangedListener == null ? null : this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        app.monitor.Analytics.reportFocusChanged(v, hasFocus);
        // Passes this compound view, not the inner EditText v, so the listener sees the row that
        // holds the field.
        focusChangedListener.onFocusChange(this, hasFocus);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckAccount.setOnCheckedChangeListener(listener);
    }

    public void setChecked(boolean checked) {
        mCheckAccount.setChecked(checked);
    }

    public void setDropEnable(boolean enabled) {
        mCheckAccount.setEnabled(enabled);
    }

    /**
     * Expects one of the View visibility constants such as VISIBLE or GONE.
     */
    public void setCheckVisible(int status) {
        mCheckAccount.setVisibility(status);
    }

}
