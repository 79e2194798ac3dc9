/*
 * Square layout whose side is the width, with an optional height adjustment so that a whole number
 * of rows fills a given display height.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 将高度宽度一样的RelativeLayout
 */
public class SquareLayout extends RelativeLayout {

    private static final double TOLERANCE_RATIO = 0.2;
    /**
     * -1 means no display height has been set, and the layout stays square.
     */
    private int gridViewDisplayHeight = -1;

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int size = getMeasuredWidth();
        int widthMeasuredSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        int heightMeasuredSpec = widthMeasuredSpec;

        //@desc: 1.获取屏幕可显示内容的高度(若为正方形为当前控件宽度的n倍，）；2.如果宽高不相等，计算行数n，查看重新计算的宽高是否超出误差范围(0.2)
        if (gridViewDisplayHeight != -1 && gridViewDisplayHeight % size != 0) {//@desc: 显示高度不是宽度的整数倍
            // Example: a width of 200 and a display height of 700 give 3.5, which rounds to 4 rows
            // of 175. That differs from 200 by 25, within 20 percent (40), so the height becomes
            // 175. A display height of 650 gives 3 rows of 216.
            double row = Math.round(gridViewDisplayHeight / (size * 1.0));
            int toleranceSize = (int) (gridViewDisplayHeight / row);

            if (Math.abs(size - toleranceSize) <= size * TOLERANCE_RATIO) {
                heightMeasuredSpec = MeasureSpec.makeMeasureSpec(toleranceSize, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasuredSpec, heightMeasuredSpec);
    }

    public void setGridViewDisplayHeight(int gridViewDisplayHeight) {
        this.gridViewDisplayHeight = gridViewDisplayHeight;
        requestLayout();
    }

}
