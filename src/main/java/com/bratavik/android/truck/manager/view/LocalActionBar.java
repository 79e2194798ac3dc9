package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;

/**
 * Title bar laid into the screen itself (not the window action bar): a back item at the left,
 * the title in the middle, an item at the right and a bottom line. Positions are those of
 * TitleBar: 0 left, 1 middle, 2 right.
 */
public class LocalActionBar extends FrameLayout {
    private final TextView leftView;
    private final TextView middleView;
    private final TextView rightView;
    private final View bottomLine;

    public LocalActionBar(Context context) {
        this(context, null);
    }

    public LocalActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(12);
        setMinimumHeight(dp(48));

        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(padding, 0, padding, 0);
        leftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back_black, 0, 0, 0);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        middleView = new TextView(context);
        middleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        middleView.setSingleLine(true);
        addView(middleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setPadding(padding, 0, padding, 0);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xFFE5E5E5);
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private TextView viewAt(int pos) {
        switch (pos) {
            case 0:
                return leftView;
            case 2:
                return rightView;
            default:
                return middleView;
        }
    }

    /**
     * Back to the default look: all items visible and empty, no listeners.
     */
    public void reset() {
        setVisibility(VISIBLE);
        leftView.setText(null);
        leftView.setOnClickListener(null);
        leftView.setVisibility(VISIBLE);
        middleView.setText(null);
        rightView.setText(null);
        rightView.setOnClickListener(null);
        rightView.setVisibility(VISIBLE);
        bottomLine.setVisibility(VISIBLE);
    }

    public void setTitle(String text, int pos) {
        viewAt(pos).setText(text);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        setLeftClickListener(listener);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        setLeftClickListener(listener);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        setLeftClickListener(listener);
    }

    public void setOnBackClick(View.OnClickListener listener) {
        setLeftClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setLeftVisible(boolean visible) {
        leftView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightVisible(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightButtonVisible(boolean visible) {
        setRightVisible(visible);
    }

    public void setBottomLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }
}
