/*
 * A title bar that inflates its layout into itself and exposes setters for three title slots
 * (left, middle and right), chosen by the POSITION constants. It also has a back item (a clickable
 * left container holding an icon), a message badge, and a two-line title that takes the middle
 * slot's place. Each position-based setter switches on the position, and any value other than 0, 1
 * or 2 does nothing. setComplexTitle and setComplexTextSize switch between the middle title and
 * the two-line container, so only one of them is visible at a time. The back drawable is applied
 * only while the left container has a click listener, so the listener must be set first.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import common.ui.AppResourceIds;

public class CustomActionBar extends RelativeLayout implements TitleItems {

    /**
     * The title on the left.
     */
    public static final int POSITION_LEFT = 0;

    /**
     * The title on the middle.
     */
    public static final int POSITION_MIDDLE = 1;

    /**
     * The title on the right.
     */
    public static final int POSITION_RIGHT = 2;
    /**
     * the max badge count display,if excess, display 99+
     */
    private static final int MAX_BADGE_COUNT = 99;
    /**
     * Integer.MIN_VALUE means no unit has been chosen; applyTextSize then uses the plain
     * setTextSize, which measures in sp.
     */
    private int textSizeUnit = Integer.MIN_VALUE;

    private TextView mainHeading;

    private TextView subHeading;

    /**
     * The badge lives in the title_right_sub view and is filled by setMessageNum.
     */
    private TextView messageBadge;

    private TextView leftTitle;
    /**
     * This is the clickable container of the back item; whether it has a listener decides whether
     * setBackButtonDrawable does anything.
     */
    private View leftRoot;
    private ImageView backIcon;
    private TextView middleTitle;
    private TextView rightTitle;
    /**
     * Because inflate is given this as its root, the layout is attached to this bar and the
     * returned view is the bar itself.
     */
    private View actionBarView;
    private LinearLayout complexContainer;

    public CustomActionBar(Context context) {
        this(context, null);
    }

    /**
     * apply the {@link #textSizeUnit} if necessary.
     *
     * @param title title to apply the text size
     * @param size  the text size
     */
    private void applyTextSize(TextView title, int size) {
        // For example, size 18 becomes 18 sp while the unit is unset, or 18 px after
        // setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX).
        if (textSizeUnit == Integer.MIN_VALUE) {
            title.setTextSize(size);
        } else {
            title.setTextSize(textSizeUnit, size);
        }
    }

    private void initViews(Context context) {
        // Every view field is assigned here, from the constructor, before any setter can run; the
        // layout must contain all these ids.
        actionBarView = LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.action_bar_title_item_layout, this);
        mainHeading = actionBarView.findViewById(AppResourceIds.IdRes.mainheading);
        subHeading = actionBarView.findViewById(AppResourceIds.IdRes.subheading);
        messageBadge = actionBarView.findViewById(AppResourceIds.IdRes.title_right_sub);

        leftTitle = actionBarView.findViewById(AppResourceIds.IdRes.title_left);
        leftRoot = actionBarView.findViewById(AppResourceIds.IdRes.title_left_root);

        backIcon = actionBarView.findViewById(AppResourceIds.IdRes.title_iv_back);

        middleTitle = actionBarView.findViewById(AppResourceIds.IdRes.title_middle);
        rightTitle = actionBarView.findViewById(AppResourceIds.IdRes.title_right);
        complexContainer = actionBarView.findViewById(AppResourceIds.IdRes.complex_title_container);
    }

    @Override
    public void setText(String text, int position) {
        // An unknown position leaves every title unchanged.
        switch (position) {
            case POSITION_LEFT:
                leftTitle.setText(text);
                break;
            case POSITION_MIDDLE:
                middleTitle.setText(text);
                break;

            case POSITION_RIGHT:
                rightTitle.setText(text);
                break;
        }
    }

    @Override
    public void setTitleColor(int color, int position) {
        switch (position) {
            case POSITION_LEFT:
                leftTitle.setTextColor(color);
                break;
            case POSITION_MIDDLE:
                middleTitle.setTextColor(color);
                break;

            case POSITION_RIGHT:
                rightTitle.setTextColor(color);
                break;
        }
    }

    @Override
    public void setTitleVisibility(int visibility, int position) {
        switch (position) {
            case POSITION_LEFT:
                leftTitle.setVisibility(visibility);
                break;
            case POSITION_MIDDLE:
                middleTitle.setVisibility(visibility);
                break;

            case POSITION_RIGHT:
                rightTitle.setVisibility(visibility);
                break;
        }
    }

    /**
     * Returns this so calls can be chained; it affects only later setTitleTextSize calls, not
     * sizes already applied.
     */
    public CustomActionBar setTextSizeUnit(int textSizeUnit) {
        this.textSizeUnit = textSizeUnit;
        return this;
    }

    public void clearBackButton() {
        // With the listener removed, hasOnClickListeners becomes false, so setBackButtonDrawable
        // does nothing until a new listener is set; the image from setBackIcon stays.
        leftRoot.setOnClickListener(null);
        backIcon.setBackground(null);
    }

    public View getActionBarCustomView() {
        return actionBarView;
    }

    public void setComplexTitle(String mainHeadingText, String subHeadingText) {
        this.mainHeading.setText(mainHeadingText);
        this.subHeading.setText(subHeadingText);
        // TextUtils.isEmpty counts both null and "" as empty, so only when both headings are empty
        // does the plain middle title come back.
        if (TextUtils.isEmpty(mainHeadingText) && TextUtils.isEmpty(subHeadingText)) {
            complexContainer.setVisibility(View.GONE);
            middleTitle.setVisibility(View.VISIBLE);
        } else {
            middleTitle.setVisibility(View.GONE);
            complexContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleColorState(ColorStateList color, int position) {
        switch (position) {
            case POSITION_LEFT:
                leftTitle.setTextColor(color);
                break;
            case POSITION_MIDDLE:
                middleTitle.setTextColor(color);
                break;

            case POSITION_RIGHT:
                rightTitle.setTextColor(color);
                break;
        }
    }

    /**
     * The size goes through applyTextSize, so its unit depends on any earlier setTextSizeUnit
     * call.
     */
    public void setTitleTextSize(int size, int position) {
        switch (position) {
            case POSITION_LEFT:
                applyTextSize(leftTitle, size);
                break;
            case POSITION_MIDDLE:
                applyTextSize(middleTitle, size);
                break;

            case POSITION_RIGHT:
                applyTextSize(rightTitle, size);
                break;
        }
    }

    public void setActionBarBackground(int colorValue) {
        // The int is taken as a color value and wrapped in a ColorDrawable that fills the bar.
        setBackgroundDrawable(new ColorDrawable(colorValue));
    }

    /**
     * Applies the background only when a back button listener is set.
     */
    public void setBackButtonDrawable(int resId) {
        // Without a listener on the left container the call is ignored, so the back background
        // only appears once the back item can be clicked.
        if (leftRoot.hasOnClickListeners()) {
            backIcon.setBackgroundResource(resId);
        }
    }

    public void setBackButtonOnClickListener(View.OnClickListener listener) {
        // The listener is set before the drawable so that the hasOnClickListeners check in
        // setBackButtonDrawable passes.
        leftRoot.setOnClickListener(listener);
        setBackButtonDrawable(AppResourceIds.DrawableRes.btn_back);
    }

    public void setBackIcon(@DrawableRes int resId) {
        // This changes the icon's image, while setBackButtonDrawable and clearBackButton change
        // only its background.
        backIcon.setImageResource(resId);
    }

    public void setComplexTextSize(float textSize) {
        // This also shows the two-line container and hides the middle title, even when both
        // headings are empty, and always measures in pixels whatever textSizeUnit is.
        middleTitle.setVisibility(GONE);
        complexContainer.setVisibility(VISIBLE);
        mainHeading.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        subHeading.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setComplexTitleColor(int color) {
        subHeading.setTextColor(color);
        mainHeading.setTextColor(color);
    }

    public void setLeftListener(OnClickListener onClickListener) {
        // This is like setBackButtonOnClickListener but applies no drawable; it still makes later
        // setBackButtonDrawable calls take effect.
        leftRoot.setOnClickListener(onClickListener);
    }

    public void setLeftTitleEnable(boolean enable) {
        leftTitle.setEnabled(enable);
    }

    /**
     * set unreadnum, if excess, display 99+
     *
     * @param unreadNum the unread count to display
     */
    public void setMessageNum(int unreadNum) {
        String displayText = "";
        // For example, 150 shows "99+", 7 shows "7", and 0 or any negative count shows "0"; the
        // empty starting value is always replaced.
        if (unreadNum > MAX_BADGE_COUNT) {
            displayText = String.valueOf(MAX_BADGE_COUNT) + "+";
        } else if (unreadNum > 0) {
            displayText = String.valueOf(unreadNum);
        } else {
            displayText = String.valueOf(0);
        }
        messageBadge.setText(displayText);
    }

    public void setMessageVisibility(int visibilty) {
        messageBadge.setVisibility(visibilty);
    }

    public void setMiddleListener(OnClickListener onClickListener) {
        middleTitle.setOnClickListener(onClickListener);
    }

    @Override
    public void setRightListener(OnClickListener onClickListener) {
        rightTitle.setOnClickListener(onClickListener);
    }

    public void setRightTitleEnable(boolean enable) {
        rightTitle.setEnabled(enable);
    }

    public CustomActionBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated here, so the title views exist as soon as any constructor
        // returns.
        initViews(context);
    }

    // ---------------------------------------------------------------------------
    // :: Names some pages use for the members above
    // ---------------------------------------------------------------------------

    /**
     * Same as {@link #setText}.
     */
    public void setTitle(String text, int position) {
        setText(text, position);
    }

    /**
     * Same as {@link #setComplexTitle}.
     */
    public void setTitles(String mainHeadingText, String subHeadingText) {
        setComplexTitle(mainHeadingText, subHeadingText);
    }

    /**
     * Same as {@link #setTitleColor}.
     */
    public void setTextColor(int color, int position) {
        setTitleColor(color, position);
    }

    /**
     * Same as {@link #setTitleColor}.
     */
    public void setButtonColor(int color, int position) {
        setTitleColor(color, position);
    }

    /**
     * Same as {@link #setTitleColorState}.
     */
    public void setItemTextColor(ColorStateList color, int position) {
        setTitleColorState(color, position);
    }

    /**
     * At the left position this shows or hides the whole back item, icon included; elsewhere it
     * is {@link #setTitleVisibility}.
     */
    public void setLeftVisibility(int visibility, int position) {
        // For the left position the whole container, icon included, is shown or hidden, while
        // setTitleVisibility would touch only the left text.
        if (position == POSITION_LEFT && leftRoot != null) {
            leftRoot.setVisibility(visibility);
        } else {
            setTitleVisibility(visibility, position);
        }
    }
}
