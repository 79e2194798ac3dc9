/*
 * Shows a banner at the top of the map when network requests fail, and then confirms a refresh.
 * The banner is added to the map container once, in the constructor, and rests 50 dp above view.
 * showLoading marks it attached, fills in the error text and icon, slides it down and pads the map
 * by the same 50 dp. Tapping the banner spins the icon and asks the TruckDataManager to reload
 * trucks. detach turns the banner into an updated-data notice, plays a bounce and a fade, and
 * after 1.5 seconds slides it back up and clears the map padding.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.NetErrorChecker;
import com.bratavik.android.utils.DimensionUtils;
import app.monitor.Analytics;

/**
 * 当有网络问题时的提示View
 *
 */
public class TopErrorPromptView extends MapOverlayView {

    /**
     * Margin in dp applied to the top, left and right of the banner.
     */
    private static final int OFFSET_DP = 10;

    /**
     * Duration in milliseconds of the banner slide and of the matching map padding change.
     */
    private static final int PROMPT_DURATION = 500;

    private static final int PADDING_DP = 40;

    private RelativeLayout container;

    private TextView promptText;

    private ImageView refreshIcon;

    /**
     * Created lazily in showLoading and reused afterwards; it spins the refresh icon after the
     * banner is tapped.
     */
    private ObjectAnimator rotateAnimator;

    public TopErrorPromptView(Context context) {
        super(context);
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_top_error_prompt, null);
        // Starts 50 dp above its resting position, so the banner stays out of view until
        // showLoading slides it to zero.
        container.setTranslationY(-DimensionUtils.dpToPxSystem(50));
        promptText = (TextView) container.findViewById(R.id.prompt_text);
        refreshIcon = (ImageView) container.findViewById(R.id.icon_refresh);
        // The banner is added to the map container here, once, and stays there; showLoading and
        // detach move it by translation rather than adding or removing it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        int offset = DimensionUtils.dpToPxSystem(OFFSET_DP);
        lp.topMargin = offset;
        lp.leftMargin = offset;
        lp.rightMargin = offset;
        mapContainer.addView(container, lp);
        container.setTranslationY(-DimensionUtils.dpToPxSystem(50));
    }

    private void startScaleAnimation() {
        // Animates the icon scale from 0 to 1 over one second with a bounce interpolator, so the
        // success icon pops in.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0f, 1f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                refreshIcon.setScaleX((Float) valueAnimator.getAnimatedValue());
                refreshIcon.setScaleY((Float) valueAnimator.getAnimatedValue());
            }
        });
        scaleAnimator.setDuration(1000);
        scaleAnimator.setInterpolator(new BounceInterpolator());
        scaleAnimator.start();
    }

    private void fadeIn() {
        // Jumps to 0.3 alpha and animates up to 0.75, the same opacity that showLoading sets.
        container.setAlpha(0.3f);
        container.animate().alpha(0.75f).setDuration(1000);
    }

    private void showPrompt(int backgroundResource, int errorCode, int imageResource, View.OnClickListener listener) {
        promptText.setBackground(activity.getResources().getDrawable(backgroundResource));
        // The error code chooses between the no-network text and the generic network-error text.
        if (NetErrorChecker.isNetUnavailable(errorCode)) {
            promptText.setText(R.string.label_gps_map_no_net);
        } else {
            promptText.setText(R.string.label_gps_map_net_error);
        }
        refreshIcon.setImageResource(imageResource);
        container.setOnClickListener(listener);
    }

    @Override
    public void detach() {
        attached = false;

        // Stops the spin and resets the rotation so the success icon is drawn upright.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        refreshIcon.setRotation(0);
        promptText.setBackground(activity.getResources().getDrawable(R.drawable.bg_green_rectangle_round4));
        promptText.setText(R.string.label_gps_map_data_has_updated);
        refreshIcon.setImageResource(R.drawable.ic_refresh_successed);
        container.setOnClickListener(null);

        startScaleAnimation();
        fadeIn();
        // The updated-data notice stays for 1500 ms; then the banner slides back up, and the map
        // padding returns to 0 over the same PROMPT_DURATION.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.animate().translationY(-DimensionUtils.dpToPxSystem(50)).setDuration(PROMPT_DURATION);
                mapContainer.setMapPadding(0, PROMPT_DURATION);
            }
        }, 1500);
    }

    public void showLoading(int errorCode) {
        // Sets attached directly instead of calling attach, because the banner is already in the
        // map container.
        attached = true;
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", new float[] { 0, 360 });
            // A repeat count of -1 is ValueAnimator.INFINITE, so the icon turns once every 500 ms
            // until the animator is cancelled.
            rotateAnimator.setRepeatCount(-1);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setDuration(500);
        }
        showPrompt(R.drawable.bg_purple_shape, errorCode, R.drawable.ic_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                // The refresh calls run 200 ms after the tap, while the text changes and the icon
                // starts spinning right away.
                promptText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapController.refreshGpsTrucks(false);
                        mapController.refreshTruckList(false);
                    }
                }, 200);
                promptText.setText(R.string.label_gps_map_refresh_data);
                rotateAnimator.start();
            }
        });
        // Stops any spin left over from a previous tap, so each new error starts with a still
        // icon.
        rotateAnimator.cancel();
        container.setAlpha(0.75f);
        container.animate().translationY(0).setDuration(PROMPT_DURATION);
        // The map's top padding matches the banner's 50 dp slide distance and animates over the
        // same duration.
        mapContainer.setMapPadding(DimensionUtils.dpToPxSystem(50), PROMPT_DURATION);
    }

    @Override
    protected void onRetry() {
    }
}
