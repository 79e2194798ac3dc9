package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One app entry of the home page grid: icon with an optional badge, the label, and a beta mark.
 * Type 1 is the large entry (big icon over the label), 2 the small one, 3 the compact one.
 */
public class AppItemView extends LinearLayout {
    private static final int[] ICON_SIZES_DP = {48, 36, 28};

    private final ImageView iconView;
    private final ImageView badgeView;
    private final TextView labelView;
    private final TextView betaView;

    public AppItemView(Context context) {
        this(context, null);
    }

    public AppItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        FrameLayout iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(dp(ICON_SIZES_DP[0]), dp(ICON_SIZES_DP[0]),
                Gravity.CENTER));
        badgeView = new ImageView(context);
        badgeView.setVisibility(GONE);
        iconFrame.addView(badgeView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setSingleLine(true);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        betaView = new TextView(context);
        betaView.setText("Beta");
        betaView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        betaView.setVisibility(GONE);
        addView(betaView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 1 large, 2 small, 3 compact; the type sets the icon size and, for 3, puts the label beside
     * the icon.
     */
    public void setType(int type) {
        int index = Math.max(1, Math.min(3, type)) - 1;
        setOrientation(type == 3 ? HORIZONTAL : VERTICAL);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, type == 1 ? 14 : 12);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        params.width = dp(ICON_SIZES_DP[index]);
        params.height = dp(ICON_SIZES_DP[index]);
        iconView.setLayoutParams(params);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setText(String text) {
        labelView.setText(text);
    }

    /**
     * @param colorRes a color resource id
     */
    public void setTextColor(int colorRes) {
        labelView.setTextColor(getResources().getColor(colorRes));
        betaView.setTextColor(getResources().getColor(colorRes));
    }

    public void setImageBitmap(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setBetaVisible(boolean visible) {
        betaView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A zero drawable hides the badge even when show is set.
     */
    public void setBadge(boolean show, int badgeRes) {
        if (show && badgeRes != 0) {
            badgeView.setImageResource(badgeRes);
            badgeView.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(GONE);
        }
    }
}
