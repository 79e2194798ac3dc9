/*
 * Builds a tab cell made of a label with an optional compound icon, a count badge, a red dot, a
 * right icon and a right divider. It is inflated from either the default layout or a layout the
 * caller supplies. Setters forward to those child views, and several public methods are aliases of
 * setDrawable or setRedDotVisible.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.truck.manager.util.DimenUtils;
import com.bratavik.android.view.BadgeView;

public class TabItemView extends LinearLayout {


    /**
     * Direction codes for setDrawable; any other value leaves the label's drawables unchanged.
     */
    public static final int DRAWABLE_LEFT = 101;
    public static final int DRAWABLE_TOP = 102;
    public static final int DRAWABLE_RIGHT = 103;
    public static final int DRAWABLE_BOTTOM = 104;
    public static final int DRAWABLE_NONE = 105;

    /**
     * The largest count shown as digits.
     */
    private static final int MAX_BADGE_COUNT = 99;


    private ImageView rightIcon;
    private View rightDivider;
    private TextView label;
    private BadgeView badgeView;
    private ImageView redDot;

    public TabItemView(Context context) {
        this(context, null);
    }


    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(ResourceIds.LayoutRes.tab_item_layout);
    }


    /**
     * The custom layout must contain the same ids that initView looks up; otherwise findViewById
     * returns null and the matching setters fail.
     */
    public TabItemView(Context context, int layoutId) {
        super(context, null);
        initView(layoutId);
    }

    private void initView(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(layoutId, this);
        label = (TextView) rootView.findViewById(ResourceIds.IdRes.tab_item_label);
        badgeView = (BadgeView) rootView.findViewById(ResourceIds.IdRes.cnt_notification);
        rightDivider = rootView.findViewById(ResourceIds.IdRes.right_divider);
        rightIcon = (ImageView) rootView.findViewById(ResourceIds.IdRes.right_icon);
        redDot = (ImageView) rootView.findViewById(ResourceIds.IdRes.tab_red_dot);
    }


    /**
     * left: 101 top:102 right:103 bottom:104 none:105
     */
    public void setDrawable(int iconResId, int drawableDirection) {
        // A zero id gives a null drawable, which clears the side that is chosen.
        Drawable drawable = null;
        if (iconResId != 0) {
            drawable = getResources().getDrawable(iconResId);
        }
        switch (drawableDirection) {
            case DRAWABLE_LEFT:
                // Each direction passes null for the other three sides, so an icon on any other
                // side is removed.
                label.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
            case DRAWABLE_TOP:
                label.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                // Only the top position adds an 8dp gap; the other directions keep the current
                // padding.
                label.setCompoundDrawablePadding(DimenUtils.dpToPx(label.getContext(), 8.0F));
                break;
            case DRAWABLE_RIGHT:
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                break;
            case DRAWABLE_BOTTOM:
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                break;
            case DRAWABLE_NONE:
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }

    public void setRedDotVisible(boolean visible) {
        // INVISIBLE keeps the dot's space, so the label does not shift when the dot toggles.
        redDot.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setCount(int count) {
        // 1 to 99 shows digits, for example 42 shows "42"; 150 shows the limit string resource; 0
        // or a negative count sets null text, clearing the badge.
        if (count > 0 && count <= MAX_BADGE_COUNT) {
            badgeView.setText(String.valueOf(count));
        } else if (count > MAX_BADGE_COUNT) {
            badgeView.setText(getResources().getString(ResourceIds.StringRes.label_max_notification_size));
        } else {
            badgeView.setText(null);
        }
    }

    public void setDrawablePadding(int padding) {
        label.setCompoundDrawablePadding(padding);
    }


    public void setRightDividerColor(int colorId) {
        // colorId is a color resource id that is resolved here, not a color value.
        rightDivider.setBackgroundColor(getResources().getColor(colorId));
    }

    public void setRightDividerVisibility(int visibility) {
        rightDivider.setVisibility(visibility);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    public void setRightIconClickListener(OnClickListener clickListener) {
        rightIcon.setOnClickListener(clickListener);
    }

    public void setTabName(int resId) {
        label.setText(resId);
    }

    public void setTabName(String name) {
        label.setText(name);
    }

    public void setTextColor(ColorStateList colors) {
        label.setTextColor(colors);
    }

    public void setTextSize(float sizePx) {
        // The size is in pixels, not sp.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    public void setIcon(int iconResId, int drawableDirection) {
        setDrawable(iconResId, drawableDirection);
    }

    public void setTabSize(int iconResId, int drawableDirection) {
        setDrawable(iconResId, drawableDirection);
    }

    public void showDot(boolean visible) {
        setRedDotVisible(visible);
    }
}
