/*
 * Builds a two-sided tappable header, where each side is a title with an open or closed arrow.
 * Tapping a side flips that side's open flag, updates its selected state and arrow, then calls the
 * listener registered for that side. The two sides are independent: opening one does not close the
 * other. Callers can also set either state directly through setLeftTitleOpened or
 * setRightTitleOpened.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.ViewUtils;

public class SimpleConditionBar extends FrameLayout implements View.OnClickListener {

    private LinearLayout leftLayout;
    private TextView leftText;
    private LinearLayout rightLayout;
    private TextView rightText;
    /**
     * Mirrors the left layout's selected state; setLeftTitleOpened is the only writer, and
     * rightOpened works the same way.
     */
    private boolean leftOpened;
    private boolean rightOpened;

    private OnClickListener leftClickListener;
    private OnClickListener rightClickListener;

    public SimpleConditionBar(@NonNull Context context) {
        this(context, null);
    }

    public SimpleConditionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleConditionBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates into this view and closes both sides, so the flags and the arrows agree from the
     * start.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.layout_simple_conditionbar, this, true);
        leftLayout = ViewUtils.findView(rootView, R.id.left_layout);
        leftLayout.setOnClickListener(this);
        leftText = ViewUtils.findView(rootView, R.id.left_text);
        rightLayout = ViewUtils.findView(rootView, R.id.right_layout);
        rightLayout.setOnClickListener(this);
        rightText = ViewUtils.findView(rootView, R.id.right_text);
        setLeftTitleOpened(false);
        setRightTitleOpened(false);
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        final int id = v.getId();
        switch (id) {
            case R.id.left_layout:
                setLeftTitleOpened(!leftOpened);
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
                break;
            case R.id.right_layout:
                setRightTitleOpened(!rightOpened);
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
                break;
        }
    }

    public void setLeftTitle(String title) {
        leftText.setText(title);
    }

    /**
     * Each side keeps one listener; a new call replaces the previous one, and null removes it.
     */
    public void setLeftTitleOnClickListener(OnClickListener listener) {
        leftClickListener = listener;
    }

    /**
     * Keeps three things in step: the layout's selected state, the flag that onClick toggles, and
     * the arrow drawn at the right end of the text. Passing the current value simply redraws the
     * same state.
     */
    public void setLeftTitleOpened(boolean opened) {
        leftLayout.setSelected(opened);
        leftOpened = opened;
        if (opened) {
            leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_condition_open, 0);
        } else {
            leftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_condition_closed, 0);
        }
    }

    public void setRightTitle(String title) {
        rightText.setText(title);
    }

    /**
     * Same contract as the left-side setter, for the right side.
     */
    public void setRightTitleOnCLickListener(OnClickListener listener) {
        rightClickListener = listener;
    }

    public void setRightTitleOpened(boolean opened) {
        rightLayout.setSelected(opened);
        rightOpened = opened;
        if (opened) {
            rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_condition_open, 0);
        } else {
            rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_condition_closed, 0);
        }
    }
}
