/*
 * Draws one dashed line through the centre of the view, either horizontally or vertically. The
 * constructor reads the dash settings from XML into a single Paint, onDraw reuses that Paint on
 * every frame, and setBgColor recolours it and requests a redraw.
 */
package com.bratavik.android.truck.manager.ui.message;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.bratavik.android.truck.manager.R;

/**
 * 该类绘制一个虚线
 */
public class DividerView extends View {

    public static int HORIZONTAL_ORIENTATION = 0;
    public static int VERTICAL_ORIENTATION = 1;

    private Paint paint;
    private int orientation;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources.Theme theme = context.getTheme();
        // Attributes are read by position in the DividerView styleable array, so the indices below
        // depend on the order of its entries.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        int borderWidth;
        int intervalWidth;
        int offsetWidth;
        int bgColor;
        try {
            // If an attribute is not set in XML, the defaults are 5 px for the dash, 5 px for the
            // gap and 3 px for the stroke width.
            borderWidth = typedArray.getDimensionPixelSize(0, 5);
            intervalWidth = typedArray.getDimensionPixelSize(1, 5);
            offsetWidth = typedArray.getDimensionPixelSize(2, 3);
            bgColor = typedArray.getColor(9, Color.BLACK);
            orientation = typedArray.getInt(10, HORIZONTAL_ORIENTATION);
        } finally {
            typedArray.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(offsetWidth);
        // The array alternates on and off lengths, so the defaults {5, 5} draw a 5 px dash and
        // then a 5 px gap, repeating from phase 0.
        PathEffect effect = new DashPathEffect(new float[]{borderWidth, intervalWidth}, 0);
        paint.setPathEffect(effect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any orientation value other than 0 takes the vertical branch.
        if (orientation== HORIZONTAL_ORIENTATION) {
            // The line runs through the vertical centre, so a 10 px tall view draws it at y = 5.
            float middleVertical = getHeight()*0.5F;
            canvas.drawLine(0, middleVertical, getWidth(), middleVertical, paint);
        } else {
            float middleHorizontal = getWidth()*0.5F;
            canvas.drawLine(middleHorizontal, 0, middleHorizontal, getHeight(), paint);
        }
    }

    /**
     * Changes the colour of the dashes, not the view's background, and invalidate makes onDraw run
     * again with the new colour.
     */
    public void setBgColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }
}
