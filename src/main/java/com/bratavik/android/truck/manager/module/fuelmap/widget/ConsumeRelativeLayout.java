/*
 * A RelativeLayout whose touch dispatch can be taken over completely. With no handler set it
 * behaves normally.
 */
package com.bratavik.android.truck.manager.module.fuelmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ConsumeRelativeLayout extends RelativeLayout {

    public interface OnTouchInterceptListener {
        boolean onInterceptTouchEvent(MotionEvent ev);
    }

    private OnTouchInterceptListener handler;

    public ConsumeRelativeLayout(Context context) {
        super(context);
    }

    public ConsumeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsumeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Once a handler is set, super is never called, so children receive no touch events. The
        // handler's return value alone decides whether the event counts as consumed.
        return handler == null ? super.dispatchTouchEvent(ev) : handler.onInterceptTouchEvent(ev);
    }

    public void setHandler(OnTouchInterceptListener handler) {
        this.handler = handler;
    }
}
