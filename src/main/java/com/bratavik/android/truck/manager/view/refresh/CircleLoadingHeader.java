/*
 * Header for SmartRefreshLayout that centres a 45dp CircleLoading and drives it from the layout's
 * callbacks. Pull and release percent become counter-clockwise progress; the Refreshing state
 * switches to loading mode, clockwise, and starts the looping animation, and any other state stops
 * it. onFinish stops the animation, returns to progress mode and reports 200 milliseconds to the
 * layout. isLoading keeps pull callbacks from overwriting progress while refreshing runs.
 */
package com.bratavik.android.truck.manager.view.refresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.utils.DimensionUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CircleLoadingHeader extends LinearLayout implements RefreshHeader {

    /**
     * True from a Refreshing state until the next state change.
     */
    private boolean isLoading = false;

    private CircleLoading loading;

    public CircleLoadingHeader(@NonNull Context context) {
        this(context, null);
    }

    public CircleLoadingHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        loading = new CircleLoading(context);
        // The ring and the dot share one colour resource.
        loading.setCircleStokeWidth(getResources().getDimensionPixelOffset(ResourceIds.DimenRes.circle_loading_stoke_width));
        loading.setCircleColor(getResources().getColor(ResourceIds.ColorIds.color_refresh_circle_color));
        loading.setPointColor(getResources().getColor(ResourceIds.ColorIds.color_refresh_circle_color));

        Drawable bitmapDrawable = getResources().getDrawable(ResourceIds.DrawableRes.ic_new_refresh);
        // Only a BitmapDrawable yields a bitmap; other drawable types leave the circle without an
        // icon.
        if (bitmapDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) bitmapDrawable).getBitmap();
            loading.setIconBitmap(bitmap);
        }
        loading.setRefreshMode(CircleLoading.RefreshMode.MODE_PROGRESS);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtils.dpToPxSystem(45), DimensionUtils.dpToPxSystem(45));
        addView(loading, layoutParams);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.Refreshing) {
            isLoading = true;
            // The mode must be set before startAnimation, which returns early outside loading
            // mode.
            loading.setRefreshMode(CircleLoading.RefreshMode.MODE_LOADING);
            loading.setClockWise(true);
            loading.startAnimation();
        } else {
            // The mode stays loading here; onFinish or the next onPulling switches it back to
            // progress mode.
            loading.setClockWise(false);
            loading.stopAnimation();
            isLoading = false;
        }

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int headHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Stop first, then progress mode, so the next pull can set progress again.
        loading.stopAnimation();
        loading.setRefreshMode(CircleLoading.RefreshMode.MODE_PROGRESS);
        return 200;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleased(RefreshLayout layout, int headerHeight, int extendHeight) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Scale style, unlike the footer's Translate.
        return SpinnerStyle.Scale;
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
        // Skipped while refreshing so drag offsets do not overwrite the animated progress;
        // setProgress clamps the percent into 0..1.
        if (!isLoading) {
            loading.setClockWise(false);
            // Resets the mode because it can still be loading after a state change that ran
            // without onFinish.
            loading.setRefreshMode(CircleLoading.RefreshMode.MODE_PROGRESS);
            loading.setProgress(percent);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        loading.setClockWise(false);
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
        // Releasing reuses the pull mapping, so the dot follows the header as it springs back.
        onPulling(percent, offset, height, extendHeight);
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

}
