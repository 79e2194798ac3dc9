/*
 * Draws a stroked ring, an icon centred inside it and a filled dot on the ring whose angle comes
 * from progress, a fraction of a turn from 0 to 1. In progress mode callers move the dot through
 * setProgress; in loading mode startAnimation runs an endlessly repeating one-second animator with
 * cosine easing that writes progress and invalidates on every frame. onMeasure computes bounds and
 * radius, and onDraw draws nothing until bounds are non-empty. setRefreshMode must select loading
 * mode before startAnimation does anything, and setProgress is ignored outside progress mode.
 */
package com.bratavik.android.truck.manager.view.refresh;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A circle with a moving point that shows either the pull progress or a looping loading animation.
 */
public class CircleLoading extends View {

    /**
     * Any other int passed to setRefreshMode turns off both setProgress and startAnimation.
     */
    public static final class RefreshMode {

        public static final int MODE_PROGRESS = 4;
        public static final int MODE_LOADING = 8;
    }

    private static class CosineInterpolator implements TimeInterpolator {

        @Override
        public float getInterpolation(float input) {
            // Eases in and out: input 0 gives cos(pi)/2+0.5 = 0, input 0.5 gives 0.5, input 1
            // gives 1, with the slowest change near both ends.
            return (float) (Math.cos((input + 1) * Math.PI) / 2.0f + 0.5);
        }
    }

    private static class FloatEvaluator implements TypeEvaluator<Float> {

        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            // Linear between the two values; fraction 0.25 from 1 to 0 gives 0.75.
            return Float.valueOf(startValue.floatValue() + fraction * (endValue.floatValue() - startValue.floatValue()));
        }

    }

    /**
     * bounds covers the whole view and is set in onMeasure; iconRect is reused on each draw
     * instead of allocating.
     */
    private Rect bounds = new Rect();
    private RectF iconRect = new RectF();

    /**
     * Set in onMeasure, inset from the half-size by twice the stroke width so the dot, whose
     * radius is 2 * strokeWidth, stays inside the view.
     */
    private int radius;
    /**
     * Used for the ring line, doubled for the dot radius, and in the radius inset; strokePaint
     * reads it only once, when first created.
     */
    private int strokeWidth = 10;
    private float progress;
    private int circleColor = Color.BLUE;
    private int pointColor = Color.BLUE;

    private Paint bitmapPaint;

    private Paint fillPaint;
    private Paint strokePaint;
    private int refreshMode = RefreshMode.MODE_PROGRESS;
    /**
     * The point rotation orientation. Default is anti-clock wise.
     */
    private boolean clockWise = false;
    /**
     * The bitmap that will be drawn to indicate the loading status.
     */
    private Bitmap iconBitmap;

    /**
     * The animator for continue loading animation.
     */
    private ValueAnimator animator;

    public CircleLoading(Context context) {
        this(context, null);
    }

    public CircleLoading(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draw the moving point.
     */
    private void drawPoint(Canvas canvas) {
        // Skips the dot when its radius, 2 * strokeWidth, would be zero or negative.
        if (strokeWidth * 2 <= 0) {
            return;
        }
        // targetAngle is measured clockwise from the top; counter-clockwise mode uses 1 -
        // progress, and a full 360 is folded to 0.
        float targetAngle = clockWise ? progress : 1 - progress;
        targetAngle = 360 * targetAngle;
        if (targetAngle == 360) {
            targetAngle = 0;
        }

        float quadrantAngle;
        // Angle inside the current quadrant, measured from the horizontal axis.
        if (targetAngle < 90 || (targetAngle >= 180 && targetAngle < 270)) {
            // Example: targetAngle 30 gives quadrantAngle 60, so x = 0.5r to the right and y =
            // 0.866r upward, 30 degrees clockwise from twelve o'clock; 120 gives 30, 0.866r right
            // and 0.5r down after the sign flip.
            quadrantAngle = 90 - targetAngle % 90;
        } else {
            quadrantAngle = targetAngle % 90;
        }
        double xOffset = Math.cos(quadrantAngle / 180 * Math.PI) * this.radius;
        double yOffset = Math.sin(quadrantAngle / 180 * Math.PI) * this.radius;
        // Angles from 90 to 270 lie below the centre and angles above 180 lie left of it; y is
        // subtracted below because screen y grows downward.
        if (targetAngle >= 90 && targetAngle <= 270) {
            yOffset = -yOffset;
        }

        if (targetAngle > 180) {
            xOffset = -xOffset;
        }
        double outerPotX = bounds.centerX() + xOffset;
        double outerPotY = bounds.centerY() - yOffset;

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(pointColor);
        // Drawn last, so the dot sits on top of the ring line.
        canvas.drawCircle((float) outerPotX, (float) outerPotY, strokeWidth * 2, fillPaint);
    }

    private void drawIcon(Canvas canvas) {
        if (iconBitmap != null && iconBitmap.getWidth() > 0 && iconBitmap.getHeight() > 0) {
            // maxEdge is the side of the square inscribed in the ring. Example: radius 50 gives
            // 70.7; a 100x50 bitmap is clamped to width 70.7, then height becomes 70.7/2 = 35.35.
            // A bitmap smaller than that is drawn at its own pixel size.
            float wOverH = iconBitmap.getWidth() * 1.0f / iconBitmap.getHeight();
            double maxEdge = Math.sqrt(2) * radius;
            float width = iconBitmap.getWidth();
            float height = iconBitmap.getHeight();
            if (width > maxEdge) {
                width = (float) maxEdge;
            }
            if (height > maxEdge) {
                height = (float) maxEdge;
            }

            if (wOverH > 1) {
                height = width / wOverH;
            } else {
                width = height * wOverH;
            }

            iconRect.left = bounds.centerX() - (width / 2.0f);
            iconRect.top = bounds.centerY() - (height / 2.0f);
            iconRect.right = iconRect.left + width;
            iconRect.bottom = iconRect.top + height;
            if (bitmapPaint == null) {
                bitmapPaint = new Paint();
                bitmapPaint.setAntiAlias(true);
            }
            // A null source rect draws the whole bitmap scaled into iconRect.
            canvas.drawBitmap(iconBitmap, null, iconRect, bitmapPaint);
        }

    }

    private void drawProgressCircle(Canvas canvas) {
        // radius is 0 or less when the shorter side is at most 4 * strokeWidth, and then no ring
        // is drawn.
        if (radius <= 0) {
            return;
        }
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
        }

        strokePaint.setColor(circleColor);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, strokePaint);
    }

    /**
     * The animator is kept for reuse and progress stays at its last animated value.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void startAnimation() {
        if (refreshMode != RefreshMode.MODE_LOADING) {
            return;
        }
        // An existing animator is reused; its old update listeners are removed before one new
        // listener is added, so a restart runs a single listener that sets progress.
        if (animator == null) {
            animator = new ValueAnimator();
        }
        animator.removeAllUpdateListeners();
        if (animator.isRunning()) {
            animator.cancel();
        }

        // Counter-clockwise runs progress 1 to 0 and clockwise 0 to 1; in drawPoint both make
        // targetAngle rise from 0 to 360 on each cycle.
        float start = 1.0f;
        float end = 0;
        if (clockWise) {
            start = 0;
            end = 1.0f;
        }
        animator.setInterpolator(new CosineInterpolator());
        animator.setFloatValues(start, end);
        // Repeats forever with 1000 ms per cycle until stopAnimation or detachment cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setEvaluator(new FloatEvaluator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animat) {
                if (animat != null) {
                    Float value = (Float) animat.getAnimatedValue();
                    if (value != null) {
                        progress = value.floatValue();
                        invalidate();
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }
        // bounds stay empty until onMeasure runs. The order places the icon under the ring and the
        // dot above both.
        if (bounds.width() > 0 && bounds.height() > 0) {
            drawIcon(canvas);
            drawProgressCircle(canvas);
            drawPoint(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        bounds.set(0, 0, width, height);
        // Takes the shorter side; a 135x135 view with strokeWidth 6 gives radius 67 - 12 = 55.
        int orientation = width >= height ? height : width;
        radius = orientation / 2 - strokeWidth * 2;
    }

    /**
     * Set the circle line color.
     * @param color The color used to draw the stroke circle line.
     */
    public void setCircleColor(int color) {
        circleColor = color;
    }

    /**
     * Set the stroke width of the circle.
     * @param width The width used to draw the stroke circle line.
     */
    public void setCircleStokeWidth(int width) {
        // Affects the dot at the next draw and radius at the next measure; the ring line keeps the
        // width strokePaint was created with.
        strokeWidth = width;
    }

    public void setClockWise(boolean clockWise) {
        this.clockWise = clockWise;
    }

    /**
     * Set the bitmap that would be drawn to indicate the loading progress.
     * @param bitmap The bitmap drawn in the center of the circle.
     */
    public void setIconBitmap(Bitmap bitmap) {
        this.iconBitmap = bitmap;
    }

    public void setPointColor(int color) {
        pointColor = color;
    }

    public void setProgress(float progress) {
        // Ignored in loading mode so calls cannot fight the animator.
        if (refreshMode != RefreshMode.MODE_PROGRESS) {
            return;
        }
        // Clamped to 0..1, so an over-pull of 1.4 shows a full turn.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1.0f) {
            progress = 1.0f;
        }
        this.progress = progress;
        invalidate();
    }

    public void setRefreshMode(int mode) {
        // Changing the mode neither starts nor stops a running animator.
        refreshMode = mode;
    }

}
