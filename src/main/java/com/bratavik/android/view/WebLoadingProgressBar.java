/*
 * Draws a horizontal loading bar that fills progress percent of the view width from the left, as a
 * rounded rectangle shaded by a linear gradient from startColor to endColor. setProgress stores a
 * capped value and requests a redraw, and onDraw derives the filled width from it on every pass.
 * The color setters return the view for chaining but take effect only on the next draw.
 */
package com.bratavik.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bratavik.android.utils.DimensionUtils;

public class WebLoadingProgressBar extends View {
    private Paint paint;
    private RectF bounds;
    private static final int MAX_CORNER_DP = 2;
    private static final float MAX_PROGRESS = 100f;
    /**
     * Fixed at construction by converting MAX_CORNER_DP to pixels for this context.
     */
    private float cornerRadius;
    /**
     * A percentage from 0 to 100, read by onDraw. It starts at 0, so nothing is filled until
     * setProgress is called.
     */
    private float progress;

    /**
     * Default gradient, used until setColor or setGradientColors replaces it.
     */
    private int startColor = Color.parseColor("#FFFFFF");
    private int endColor = Color.parseColor("#9767FF");

    public WebLoadingProgressBar(Context context) {
        super(context);
        initPaint(context);
    }

    public WebLoadingProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public WebLoadingProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebLoadingProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint(context);
    }

    private WebLoadingProgressBar initPaint(Context context) {
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        cornerRadius = DimensionUtils.dpToPx(context, MAX_CORNER_DP);
        return WebLoadingProgressBar.this;
    }

    public WebLoadingProgressBar setColor(int color) {
        // Equal start and end colors give a solid fill through the same gradient path.
        return setGradientColors(color, color);
    }

    public WebLoadingProgressBar setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        return WebLoadingProgressBar.this;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float rate = progress / MAX_PROGRESS;
        float currentWidth = width * rate;
        // Rebuilt on each draw because the gradient spans only the filled width. For example, a
        // width of 400 px at progress 25 gives a gradient from 0 to 100 px, so the whole color
        // range shows in the filled part.
        paint.setShader(
                new LinearGradient(0, 0, currentWidth, height, startColor, endColor, Shader.TileMode.CLAMP));
        // The float overload of drawRoundRect exists from API 21, the level right after
        // KITKAT_WATCH. Older levels draw through a RectF kept in bounds.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            canvas.drawRoundRect(0, 0, currentWidth, height, cornerRadius,
                    cornerRadius, paint);
        } else {
            if (bounds == null) {
                bounds = new RectF(0, 0, currentWidth, height);
            } else {
                bounds.set(0, 0, currentWidth, height);
            }
            // avoid allocation operation while drawing
            canvas.drawRoundRect(bounds, cornerRadius,
                    cornerRadius, paint);
        }
    }

    public void setProgress(@FloatRange(from = 0, to = 100) float progress) {
        // Values above 100 are capped, while lower values, negatives included, are stored
        // unchanged. postInvalidate lets this be called from a thread other than the UI thread.
        this.progress = progress > MAX_PROGRESS ? MAX_PROGRESS : progress;
        postInvalidate();
    }
}
