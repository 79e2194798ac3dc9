/*
 * A GridView that measures to the full height of its content, so inside a scrolling parent all
 * rows are laid out instead of the grid scrolling on its own.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * {@link GridView} 可用于嵌套在 {@link android.widget.ScrollView} 中，高度随内容展开
 */
public class AutoFitGridView extends GridView {

    @SuppressWarnings({ "SameParameterValue", "WeakerAccess" })
    public AutoFitGridView(Context context) {
        this(context, null);
    }

    public AutoFitGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // AT_MOST with a huge bound lets the grid report the height of all rows; shifting right by
        // 2 keeps the size clear of the two top bits where a measure spec stores its mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
