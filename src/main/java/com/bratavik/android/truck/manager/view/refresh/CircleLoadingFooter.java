/*
 * Footer for SmartRefreshLayout that centres a 45dp CircleLoading and maps the layout's callbacks
 * onto it. While the user pulls or releases, the pull percent is shown as counter-clockwise
 * progress. When the state becomes Loading it switches the circle to loading mode, clockwise, and
 * starts the looping animation; any other state stops it. onFinish stops the animation, goes back
 * to progress mode and reports 200 milliseconds to the layout. isLoading keeps pull callbacks from
 * overwriting the animated progress.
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
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CircleLoadingFooter extends LinearLayout implements RefreshFooter {

    /**
     * True from a Loading state until the next state change.
     */
    private boolean isLoading = false;

    private CircleLoading loading;

    public CircleLoadingFooter(Context context) {
        this(context, null);
    }

    public CircleLoadingFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Only a BitmapDrawable yields a bitmap; any other drawable type leaves the circle without
        // an icon.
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
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.Loading) {
            isLoading = true;
            // The mode must be set before startAnimation, which returns early in any other mode.
            loading.setRefreshMode(CircleLoading.RefreshMode.MODE_LOADING);
            loading.setClockWise(true);
            loading.startAnimation();
        } else {
            // The mode stays loading here; onFinish or the next onPulling puts it back to progress
            // mode.
            isLoading = false;
            loading.setClockWise(false);
            loading.stopAnimation();
        }
    }

    @Override
    public boolean setNoMoreData(boolean b) {
        // Always false; this footer shows no no-more-data state.
        return false;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int footerHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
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
    public void onReleased(RefreshLayout refreshLayout, int footerHeight, int maxDragHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style, unlike the header's Scale.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onPulling(float percent, int offset, int footerHeight, int maxDragHeight) {
        // Skipped while loading so drag offsets do not overwrite the animated progress;
        // setProgress clamps the percent, so an over-pull shows a full turn.
        if (!isLoading) {
            loading.setClockWise(false);
            // Resets the mode because it can still be loading after a state change that ran
            // without onFinish.
            loading.setRefreshMode(CircleLoading.RefreshMode.MODE_PROGRESS);
            loading.setProgress(percent);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        loading.setClockWise(false);
    }

    @Override
    public void onReleasing(float percent, int offset, int footerHeight, int maxDragHeight) {
        // Releasing reuses the pull mapping, so the dot follows the footer as it springs back.
        onPulling(percent, offset, footerHeight, maxDragHeight);
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

}
