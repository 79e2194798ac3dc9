/*
 * LinearLayout measured twice so that it ends up square.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class SquareLinearLayout extends LinearLayout {

    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lets the children set the natural size. The second forces both sides to
        // the larger of width and height, so a 300 by 120 result becomes 300 by 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // 取宽高中较大者作为边长
        int min = width;
        if (width < height) {
            min = height;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY));
    }
}
