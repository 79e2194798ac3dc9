package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout as tall as it is wide.
 */
public class CustomSquareLayout extends RelativeLayout {

    public CustomSquareLayout(Context context) {
        this(context, null);
    }

    public CustomSquareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
