/*
 * Draws the current volume as a stack of copies of one bitmap rising from the bottom edge, with
 * the level count capped at MAX_VOLUME. setCurrentVolume stores and clamps the level, then
 * requests a redraw. onMeasure caches the height that onDraw stacks against.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bratavik.android.truck.manager.R;

public class VolumeView extends View {

    public static final int MAX_VOLUME = 7;

    /**
     * Vertical offset in pixels between consecutive level bitmaps.
     */
    private static final int LEVEL_SPACING = 25;

    private int measuredHeight;

    private int currentVolume;

    private Bitmap levelBitmap;

    public VolumeView(Context context) {
        this(context, null);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmap();
    }

    private void loadBitmap() {
        levelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_voice_level);
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or negative levels draw nothing, because the cap in setCurrentVolume applies only
        // above the range.
        if (currentVolume <= 0) {
            return;
        }
        for (int i = 0 ; i < currentVolume; i++) {
            // Level i sits LEVEL_SPACING*i pixels above the bottom: with a height of 200 and a 10
            // px bitmap, i=2 draws at y=200-10-50=140.
            canvas.drawBitmap(levelBitmap, 0.f, measuredHeight - levelBitmap.getHeight() - (LEVEL_SPACING * i), new Paint());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
    }

    public void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
        if (currentVolume > MAX_VOLUME) {
            this.currentVolume = MAX_VOLUME;
        }
        invalidate();
    }
}
