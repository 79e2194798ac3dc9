/*
 * An ImageView whose height follows its width divided by a width-to-height ratio, read from the
 * aspect_ratio attribute with 1.8 as the default. The width is the value from setWidth, or the
 * width spec size when that value is zero. setAspectRatio can switch fitting off, leaving the
 * normal ImageView measurement in place.
 */
package com.bratavik.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import common.ui.base.res.R;

/**
 * 可以根据指定宽高比例自动决定控件高度的图片显示控件。
 */
@SuppressLint("AppCompatCustomView")
public class AutoFitImageView extends ImageView {

    /**
     * 默认宽高比
     */
    private static final float DEFAULT_ASPECT_RATIO = 1.8f;

    /**
     * Width divided by height; onMeasure divides the width by it, so a ratio of 2 gives a height
     * of half the width.
     */
    private float aspectRatio;
    /**
     * Measured width in px when nonzero; zero means the width spec size is used instead.
     */
    private int width;
    private boolean aspectEnabled = true;

    public AutoFitImageView(Context context) {
        this(context, null, 0);
    }

    public AutoFitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoFitImageView);
        aspectRatio = a.getFloat(R.styleable.AutoFitImageView_aspect_ratio, DEFAULT_ASPECT_RATIO);
        a.recycle();
    }

    /**
     * 设置宽高比
     *
     * @param aspectEnabled 是否按比例适配
     * @param aspectRatio   宽高比（宽/高）
     */
    public void setAspectRatio(boolean aspectEnabled, float aspectRatio) {
        // Does not request a layout, so the change shows at the next measure pass.
        this.aspectRatio = aspectRatio;
        this.aspectEnabled = aspectEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectEnabled) {
            int measureWidth;
            if (width == 0) {
                int strictWidth = MeasureSpec.getSize(widthMeasureSpec);
                // The spec size, padding included, becomes the measured width itself.
                measureWidth = strictWidth;
            } else {
                measureWidth = width;
            }
            // Example: 360 px wide at the default 1.8 gives 200 px; the int cast truncates, so 361
            // px also gives 200.
            int measureHeight = (int) (measureWidth / aspectRatio);
            setMeasuredDimension(measureWidth, measureHeight);
        }
    }

    /**
     * Only stored, like setAspectRatio; it takes effect at the next measure.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
