/*
 * Sizes a RecyclerView so its height is always its measured width times a factor, 0.75 unless the
 * XML attribute or setViewSizeFactor sets another value. onMeasure measures twice: once with the
 * caller's specs to learn the width, then again with that product as an exact height.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import common.ui.AppResourceIds;

public class FixedRecyclerView extends RecyclerView {

    private static final Float DEFAULT_SIZE_FACTOR = 0.75F;

    private float viewSizeFactor = DEFAULT_SIZE_FACTOR;

    public FixedRecyclerView(Context context) {
        this(context, null);
    }

    public FixedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableRes.FixedRecyclerView);
        // A missing attribute, or a null attrs from the one-argument constructor, leaves the 0.75
        // default.
        viewSizeFactor = a.getFloat(
                AppResourceIds.StyleableRes.FixedRecyclerView_size_factor,
                DEFAULT_SIZE_FACTOR
        );
        a.recycle();
    }

    /**
     * Measures again with the height fixed to the measured width times the size factor.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // A measured width of 400 px with the default factor gives an exact height of 300 px; the
        // int cast truncates any fraction.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(
                (int)(getMeasuredWidth() * viewSizeFactor), MeasureSpec.EXACTLY));
    }

    /**
     * Takes effect on the next measure pass; this setter does not request one.
     */
    public void setViewSizeFactor(float viewSizeFactor) {
        this.viewSizeFactor = viewSizeFactor;
    }
}
