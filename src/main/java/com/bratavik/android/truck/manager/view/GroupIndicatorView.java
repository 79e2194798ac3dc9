package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Group header of the expandable bill lists: a text at the left, one at the right and an arrow
 * that turns when the group is expanded (checked).
 */
public class GroupIndicatorView extends LinearLayout {
    private final TextView leftView;
    private final TextView rightView;
    private final TextView arrowView;
    private boolean checked;

    public GroupIndicatorView(Context context) {
        this(context, null);
    }

    public GroupIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        leftView = new TextView(context);
        addView(leftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightView = new TextView(context);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrowView = new TextView(context);
        arrowView.setPadding(padding, 0, 0, 0);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setChecked(false);
    }

    public void setLeftText(String text) {
        leftView.setText(text);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    public void setText(String text) {
        setLeftText(text);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        arrowView.setText(checked ? "\u25B2" : "\u25BC");
    }

    public boolean isChecked() {
        return checked;
    }
}
