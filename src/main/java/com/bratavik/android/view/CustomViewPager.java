package com.bratavik.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A {@link ViewPager} whose swiping can be turned off; pages then change only through
 * {@link #setCurrentItem}.
 */
public class CustomViewPager extends ViewPager {

    private boolean enableSwitch = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the user may swipe between pages; on by default.
     */
    public void setEnableSwitch(boolean enableSwitch) {
        this.enableSwitch = enableSwitch;
    }

    public boolean isEnableSwitch() {
        return enableSwitch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableSwitch) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Multi-touch in zoomable pages can report a pointer index the pager no longer has.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableSwitch && super.onTouchEvent(ev);
    }
}
