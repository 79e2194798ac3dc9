/*
 * Paints a vertical dashed line as stacked rectangles spanning the full view width. Each dash is 8
 * pixels tall with a 6-pixel gap, and dashes are drawn from the top until one reaches or passes
 * the bottom edge.
 */
package com.bratavik.android.truck.manager.module.events.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.module.events.AppResources;

public class VerticalDashView extends View {

    /**
     * Both sizes are raw pixels, not dp, so dash spacing does not scale with screen density.
     */
    private static final int DASH_HEIGHT = 8;

    private static final int DASH_GAP = 6;

    private Paint paint;

    private Rect rect;

    public VerticalDashView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The color is read from the C7 resource once at construction, and every dash is drawn
        // with this paint.
        paint.setColor(getResources().getColor(AppResources.ColorRes.C7));
        rect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draws dashes from top to bottom until the view height is covered
        int lines = 0;
        int top = 0;
        while (true) {
            // The first dash starts at 0. Each later dash moves down 14 pixels: the dash height
            // plus the gap.
            if (lines != 0) {
                top += DASH_HEIGHT;
                top += DASH_GAP;
            }
            rect.left = 0;
            rect.right = 0 + getWidth();
            rect.top = top;
            rect.bottom = top + DASH_HEIGHT;
            canvas.drawRect(rect, paint);

            // The check runs after drawing, so at least one dash is always drawn, even at height
            // 0, and the last dash may extend past the bottom. For example, height 30 gives dashes
            // at 0-8, 14-22 and 28-36.
            if (rect.bottom >= getHeight()) {
                break;
            }
            lines++;
        }
    }

    public VerticalDashView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VerticalDashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
