package com.bratavik.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for photos: when allowed, it zooms with two fingers or a double tap and pans
 * the zoomed photo with one finger. A single tap goes to the single-click listener.
 */
public class ZoomPhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private static final float DOUBLE_TAP_SCALE = 2f;

    private boolean canScale;

    private boolean canTranslate;

    private OnClickListener singleClickListener;

    private ScaleType originalScaleType;

    /**
     * Zoom relative to how the scale type first showed the photo.
     */
    private float currentScale = 1f;

    private final Matrix matrix = new Matrix();

    private final GestureDetector gestureDetector;

    private final ScaleGestureDetector scaleDetector;

    public ZoomPhotoView(Context context) {
        this(context, null);
    }

    public ZoomPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleClickListener != null) {
                    singleClickListener.onClick(ZoomPhotoView.this);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!canScale) {
                    return false;
                }
                float target = currentScale > 1f ? 1f : DOUBLE_TAP_SCALE;
                zoom(target / currentScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!canTranslate || currentScale <= 1f) {
                    return false;
                }
                ensureMatrixMode();
                matrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(matrix);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!canScale) {
                    return false;
                }
                float factor = detector.getScaleFactor();
                float target = Math.max(1f, Math.min(MAX_SCALE, currentScale * factor));
                zoom(target / currentScale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public void setCanTranslate(boolean canTranslate) {
        this.canTranslate = canTranslate;
    }

    /**
     * Called on a single tap that is not part of a double tap.
     */
    public void setOnSingleClickListener(OnClickListener listener) {
        this.singleClickListener = listener;
    }

    private void ensureMatrixMode() {
        if (getScaleType() != ScaleType.MATRIX) {
            originalScaleType = getScaleType();
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        ensureMatrixMode();
        currentScale *= factor;
        if (Math.abs(currentScale - 1f) < 0.01f && originalScaleType != null) {
            resetZoom();
            return;
        }
        matrix.postScale(factor, factor, focusX, focusY);
        setImageMatrix(matrix);
    }

    private void resetZoom() {
        currentScale = 1f;
        if (originalScaleType != null && getScaleType() == ScaleType.MATRIX) {
            setScaleType(originalScaleType);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        resetZoom();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        resetZoom();
        super.setImageDrawable(drawable);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        if (currentScale > 1f && getParent() != null) {
            // Keep a zoomed photo's pans away from an enclosing pager.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }
}
