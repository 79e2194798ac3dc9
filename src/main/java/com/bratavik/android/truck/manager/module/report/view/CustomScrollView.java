package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose user scrolling can be switched off; programmatic scrolls (fullScroll) still
 * work while it is off.
 */
public class CustomScrollView extends ScrollView {

    private boolean canScrollAble = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanScrollAble(boolean canScrollAble) {
        this.canScrollAble = canScrollAble;
    }

    public boolean isCanScrollAble() {
        return canScrollAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScrollAble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScrollAble) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
