/*
 * A search bar that inflates a layout into itself with an input field, a clear icon and a cancel
 * button. The view watches its own text, showing the clear icon only while there is text. A click
 * on the clear icon empties the text and reports ACTION_CLEAR to the SearchCallback; a click on
 * the cancel button reports ACTION_CANCEL. Focus changes of the input are passed on with this view
 * as the source, and are hooked up only while a FocusChangedListener is set. An optional
 * search_hint attribute replaces the layout's hint.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.ui.AppResourceIds;
import app.monitor.Analytics;

public class CustomSearchView extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener, TextWatcher {
    private EditText editText;
    /**
     * clear button
     */
    private ImageView clearIcon;
    private TextView cancelButton;

    /**
     * These values are passed to SearchCallback.onActionClick to say which control was clicked.
     */
    public static final int ACTION_CLEAR = 1;
    public static final int ACTION_CANCEL = 2;

    public static interface SearchCallback {
        /**
         * action click
         */
        public abstract void onActionClick(int action);
    }

    public static interface FocusChangedListener {
        public abstract void onFocusChange(View v, boolean hasFocus);
    }

    private FocusChangedListener focusListener;

    private SearchCallback clickCallback;

    public CustomSearchView(Context context) {
        this(context, null);
    }

    private void initView(Context cxt, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(AppResourceIds.LayoutRes.custom_search_view, this);
        editText = (EditText) root.findViewById(AppResourceIds.IdRes.input_content);
        // This view registers itself as a watcher so it can toggle the clear icon; watchers from
        // addTextWatcher are added alongside it, not in its place.
        editText.addTextChangedListener(this);
        clearIcon = (ImageView) root.findViewById(AppResourceIds.IdRes.clear_icon);
        clearIcon.setOnClickListener(this);
        cancelButton = (TextView) root.findViewById(AppResourceIds.IdRes.btn_cancel);
        cancelButton.setOnClickListener(this);
        // attrs is null when the one-argument constructor is used, and the layout's hint is then
        // kept.
        if (attrs != null) {
            TypedArray typedArray = cxt.obtainStyledAttributes(attrs, AppResourceIds.StyleableRes.CustomSearchView);
            String hint = typedArray.getString(AppResourceIds.StyleableRes.CustomSearchView_search_hint);
            // An empty or missing attribute keeps whatever hint the layout defines.
            if (!TextUtils.isEmpty(hint)) {
                editText.setHint(hint);
            }
            typedArray.recycle();
        }
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void clearText() {
        // Setting "" runs onTextChanged, which hides the clear icon.
        editText.setText("");
    }

    public void hideKeyboard() {
        EditText editView = editText;
        if (editView != null) {
            try {
                // Any RuntimeException from the input method service is swallowed, and the
                // keyboard is then left as it was.
                InputMethodManager imm = (InputMethodManager) editView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Hide the soft keyboard.
                    imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);

                }
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * show or hide cancel button
     *
     * @param show if show cancel button
     */
    public void setCancelVisible(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * show or hide clear icon
     */
    public void setClearIconVisible(boolean show) {
        // This hides the icon with GONE, which removes its space, while onTextChanged uses
        // INVISIBLE, which keeps it; the next text change sets the icon visibility again.
        clearIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public CharSequence getText() {
        return editText.getText();
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        // The clicked view is compared by identity against the two controls; other views are
        // ignored apart from the analytics call.
        if (clearIcon == v) {
            // The text is cleared before the callback, so the callback already sees an empty
            // field.
            clearText();
            if (clickCallback != null) {
                this.clickCallback.onActionClick(ACTION_CLEAR);
            }
        } else if (cancelButton == v) {
            if (clickCallback != null) {
                this.clickCallback.onActionClick(ACTION_CANCEL);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Analytics.reportFocusChanged(v, hasFocus);
        // This is only reached while focusListener is set, because setFocusChangedListener
        // attaches this handler only then; the listener gets the search view, not the inner input.
        focusListener.onFocusChange(this, hasFocus);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon stays INVISIBLE rather than GONE, so it keeps its space and the input does not
        // change width while typing.
        if (TextUtils.isEmpty(s)) {
            clearIcon.setVisibility(View.INVISIBLE);
        } else {
            clearIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setClickCallback(SearchCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setEditTextHint(int long_namehint) {
        // The int is passed to EditText.setHint(int), which takes it as a string resource id.
        editText.setHint(long_namehint);
    }

    public void setEditTextImeOptions(int imeActionSearch) {
        editText.setImeOptions(imeActionSearch);
    }

    public void setEditTextOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        editText.setOnEditorActionListener(onEditorActionListener);
    }

    public void setFocusChangedListener(FocusChangedListener focusListener) {
        this.focusListener = focusListener;
        // A null listener detaches the handler entirely, so onFocusChange never sees a null
        // focusListener through this path.
        editText.setOnFocusChangeListener(focusListener == null ? null : this);
    }

    public void setSearchHint(String hint) {
        editText.setHint(hint);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        // Unlike the other views, there is no three-argument constructor, and defStyle is not
        // applied.
        super(context, attrs);
        initView(context, attrs);

    }

    public void setEditTextHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /**
     * Same as {@link #addTextWatcher}.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        addTextWatcher(watcher);
    }

    /**
     * Same as {@link #hideKeyboard()}.
     */
    public void hideSoftInput() {
        hideKeyboard();
    }

    /**
     * Same as {@link #setCancelVisible(boolean)}: the button beside the input.
     */
    public void setSearchButtonVisible(boolean show) {
        setCancelVisible(show);
    }
}
