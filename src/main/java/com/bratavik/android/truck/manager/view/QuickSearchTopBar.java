/*
 * Builds a search bar from an inflated layout: a text input, a hint label inside a clickable
 * container, and a search icon. The screen reads the typed text, listens for edits and reacts to
 * taps on the hint area.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;

public class QuickSearchTopBar extends RelativeLayout {

    private EditText searchInput;
    private TextView hintLabel;
    private ImageView searchIcon;
    private LinearLayout hintContainer;

    public QuickSearchTopBar(Context context) {
        this(context, null);
    }

    public QuickSearchTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSearchTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true the call returns this view, so the lookups below search this
        // bar's own children.
        final View root = LayoutInflater.from(context).inflate(R.layout.quick_search_top_bar, this, true);

        searchInput = (EditText) root.findViewById(R.id.quick_search_input);
        hintLabel = (TextView) root.findViewById(R.id.label_search);
        hintContainer = (LinearLayout) root.findViewById(R.id.hint_container);
        searchIcon = (ImageView) root.findViewById(R.id.search_icon);
        // Clears the input's focus once the views are found.
        searchInput.clearFocus();
    }

    public void setHintLabel(String hint) {
        hintLabel.setText(hint);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        searchInput.addTextChangedListener(textWatcher);
    }

    public String getInputText() {
        // Returns a String copy of the current text, so later typing does not change the returned
        // value.
        return searchInput.getEditableText().toString();
    }

    public void setSearchIcon(int resId) {
        searchIcon.setImageResource(resId);
    }

    public void setOnHintContainerClick(OnClickListener onClickListener) {
        // A null listener is ignored, so an existing click listener on the hint area stays in
        // place.
        if (onClickListener != null) {
            hintContainer.setOnClickListener(onClickListener);
        }
    }
}
