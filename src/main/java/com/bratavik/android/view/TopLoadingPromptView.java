/*
 * Shows a banner with three states: error shows a tappable refresh icon, loading spins that icon,
 * and success shows a done icon and then slides the banner away. setState is the single entry
 * point. Leaving the success state cancels any pending or running hide, while entering it posts
 * hideRunnable on contentLayout with a delay. The isAnimating flag is shared between setState and
 * the hide animation's listener, so only a hide that runs to its end sets the view GONE. Clicks
 * reach RefreshCallback only while the error state is shown.
 */
package com.bratavik.android.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.monitor.Analytics;
import common.ui.AppResourceIds;

public class TopLoadingPromptView extends FrameLayout implements View.OnClickListener {
    public static final int STATE_ERROR = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    private static final int ROTATE_DURATION_MS = 500;
    private static final int HIDE_DELAY_MS = 2000;

    private RelativeLayout contentLayout;
    private RelativeLayout rootLayout;
    private TextView promptText;
    private ImageView refreshIcon;
    private boolean isAnimating;
    private ObjectAnimator rotateAnimator;
    private Context context;

    /**
     * Applies to the inflated inner root_layout, not to this FrameLayout itself.
     */
    public void setBgResource(@DrawableRes int resId) {
        rootLayout.setBackgroundResource(resId);
    }

    public interface RefreshCallback {
        void onRefresh();
    }

    /**
     * -1 matches none of the state constants, so the first setState call always proceeds.
     */
    private int state = -1;
    private RefreshCallback refreshCallback;

    public TopLoadingPromptView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public TopLoadingPromptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TopLoadingPromptView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the match-parent LayoutParams are supplied when the view
        // is added below.
        contentLayout = (RelativeLayout) inflater.inflate(AppResourceIds.layout.layout_top_loading_prompt, null);
        rootLayout = (RelativeLayout) contentLayout.findViewById(AppResourceIds.id.root_layout);
        promptText = (TextView) contentLayout.findViewById(AppResourceIds.id.prompt_text);
        refreshIcon = (ImageView) contentLayout.findViewById(AppResourceIds.id.icon_refresh);
        refreshIcon.setOnClickListener(this);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Re-checks the state when it runs, so a hide posted through stopAndScheduleHide while loading
     * or in error leaves the banner visible.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            Animation animation = AnimationUtils.loadAnimation(context, AppResourceIds.anim.pop_down_to_up);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // setState clears this flag before calling clearAnimation, so an end callback
                    // from a cancelled hide does not make the view GONE.
                    if (isAnimating) {
                        setVisibility(GONE);
                    }
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (state == STATE_SUCCESS) {
                contentLayout.startAnimation(animation);
            }
        }
    };

    private void showContent() {
        Animation animation = AnimationUtils.loadAnimation(context, AppResourceIds.anim.pop_up_to_down);
        contentLayout.startAnimation(animation);
    }

    private void scheduleHide(boolean immediate) {
        if (immediate) {
            // A zero delay still runs the hide on a later pass of the message queue, not within
            // this call.
            contentLayout.postDelayed(hideRunnable, 0);
        } else {
            contentLayout.postDelayed(hideRunnable, HIDE_DELAY_MS);
        }
    }

    private void startRotation() {
        // Created once and reused. Each full 360-degree turn takes ROTATE_DURATION_MS at constant
        // speed and repeats until cancelled.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 360f);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setDuration(ROTATE_DURATION_MS);
        }
        rotateAnimator.start();
    }

    private void stopRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // Resets the angle so that a cancelled spin does not leave the icon tilted.
        refreshIcon.setRotation(0f);
    }

    public void setState(int state) {
        // Repeating the current state is ignored, so a second setState(STATE_SUCCESS) does not
        // restart the hide delay.
        if (this.state == state) {
            return;
        }
        // Any other value, including an unknown one, stops a running hide animation and removes a
        // queued hideRunnable, so the banner stays visible. An unknown value then leaves the state
        // untouched through the default branch.
        if (state != STATE_SUCCESS) {
            // cancel last schedule hide task
            if (isAnimating) {
                isAnimating = false;
                contentLayout.clearAnimation();
            }
            contentLayout.removeCallbacks(hideRunnable);
        }
        switch (state) {
            case STATE_ERROR:
                this.state = state;
                promptText.setText(AppResourceIds.string.label_top_prompt_net_error);
                stopRotation();
                refreshIcon.setImageResource(AppResourceIds.drawable.ic_refresh);
                break;
            case STATE_LOADING:
                this.state = state;
                promptText.setText(AppResourceIds.string.label_top_prompt_loading_data);
                refreshIcon.setImageResource(AppResourceIds.drawable.ic_refresh);
                // start rotate
                startRotation();
                break;

            case STATE_SUCCESS:
                this.state = state;
                promptText.setText(AppResourceIds.string.label_top_prompt_data_has_updated);
                stopRotation();
                refreshIcon.setImageResource(AppResourceIds.drawable.ic_refresh_successed);
                // Posts the hide HIDE_DELAY_MS later, so the success message stays on screen for
                // two seconds first.
                stopAndScheduleHide(false);
                break;
            default:
                break;
        }
    }

    /**
     * stop rotate and schedule hiding the view, maybe hide immediately
     */
    public void stopAndScheduleHide(boolean immediate) {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        refreshIcon.setRotation(0f);
        scheduleHide(immediate);
    }

    public void show() {
        // If the state is already STATE_ERROR, setState returns early and the prompt text is left
        // as it was.
        setState(STATE_ERROR);
        showContent();
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        int id = v.getId();
        // Taps in the loading or success state are recorded but do nothing else.
        if (AppResourceIds.id.icon_refresh == id) {
            if (state == STATE_ERROR) {
                if (refreshCallback != null) {
                    refreshCallback.onRefresh();
                }
            }
        }
    }

    /**
     * The text lasts until a setState call that changes the state replaces it.
     */
    public void setPromptText(String text) {
        promptText.setText(text);
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }
}
