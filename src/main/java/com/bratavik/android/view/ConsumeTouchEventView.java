/*
 * An empty RelativeLayout placeholder that claims every touch event reaching its own onTouchEvent,
 * so views behind it do not receive the gesture.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 * @detail 一个空占位的view，消费掉整个事件传递链
 */
public class ConsumeTouchEventView extends RelativeLayout {

    public ConsumeTouchEventView(Context context) {
        this(context, null);
    }

    public ConsumeTouchEventView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsumeTouchEventView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN keeps the rest of the gesture here.
        return true;
    }
}
