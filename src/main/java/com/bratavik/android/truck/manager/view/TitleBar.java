/*
 * Builds a custom title view and installs it as the activity's ActionBar custom view. The view has
 * three text slots (POS_LEFT, POS_MIDDLE, POS_RIGHT), a back icon, a two-line main and sub title
 * block, a badge text and a divider. For a themed bar with an enterprise user, the constructor
 * switches to the text-back style with the action bar background and white text. Methods that take
 * a pos act only on 0, 1 or 2 and ignore any other value. The lower section adds alternative names
 * that forward to the core methods.
 */
package com.bratavik.android.truck.manager.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.view.TitleItems;

/**
 * 标题栏
 */
public class TitleBar implements TitleItems {

    private TextView mainTitleView;

    private TextView subTitleView;

    private TextView rightSubView;
    private ImageView backIconView;
    private LinearLayout complexTitleContainer;

    private View leftContainer;

    /**
     * Public and also returned by getView. It is the custom view handed to the ActionBar.
     */
    public View rootView;

    private ActionBar actionBar;

    private TextView leftView;

    private TextView middleView;

    private TextView rightView;

    private static final int MAX_BADGE_COUNT = 99;

    public static final int POS_LEFT = 0;

    public static final int POS_MIDDLE = 1;

    public static final int POS_RIGHT = 2;

    /**
     * Set only on the themed constructor path. It picks btn_back over ic_back_black wherever the
     * back icon is chosen.
     */
    private boolean textBackStyle = false;

    /**
     * Tracks the last show or hide made through this object, not the ActionBar's real state.
     */
    public boolean showing = false;

    public static TitleBar createDefault(Activity activity) {
        return new TitleBar(activity, false);
    }

    public static TitleBar createThemed(Activity activity) {
        return new TitleBar(activity, true);
    }

    /**
     * When the activity has no ActionBar, the view is still built but not installed, and showing
     * stays false.
     */
    public TitleBar(Activity activity, boolean hasTheme) {
        actionBar = activity.getActionBar();
        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(ResourceIds.LayoutRes.action_bar_title_item_layout, null);
        mainTitleView = (TextView) rootView.findViewById(ResourceIds.IdRes.mainheading);
        subTitleView = (TextView) rootView.findViewById(ResourceIds.IdRes.subheading);
        rightSubView = (TextView) rootView.findViewById(ResourceIds.IdRes.title_right_sub);
        leftView = (TextView) rootView.findViewById(ResourceIds.IdRes.title_left);
        middleView = (TextView) rootView.findViewById(ResourceIds.IdRes.title_middle);
        rightView = (TextView) rootView.findViewById(ResourceIds.IdRes.title_right);
        leftContainer = rootView.findViewById(ResourceIds.IdRes.title_left_root);
        backIconView = (ImageView) rootView.findViewById(ResourceIds.IdRes.title_iv_back);
        complexTitleContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.complex_title_container);
        // Both conditions are needed. createDefault passes false, so only createThemed can turn on
        // this style.
        if (hasTheme && EnvUtils.isEnterpriseUser()) {
            textBackStyle = true;
            rootView.setBackgroundColor(activity.getResources().getColor(ResourceIds.ColorIds.bg_action_bar));
            int white = activity.getResources().getColor(ResourceIds.ColorIds.textcolor_white_btn);
            setTextColorAt(white, POS_LEFT);
            setTextColorAt(white, POS_MIDDLE);
            setTextColorAt(white, POS_RIGHT);
        }
        if (null != actionBar) {
            // Title, home and up are switched off so the custom view fills the bar at full width
            // and height.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setCustomView(rootView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            actionBar.show();
            showing = true;
        }

    }

    /**
     * Sets text and a plain color together. An unknown pos changes nothing.
     */
    public void setTextAndColor(String value, @ColorInt int color, int pos) {
        switch (pos) {
            case POS_LEFT:
                leftView.setText(value);
                leftView.setTextColor(color);
                break;
            case POS_MIDDLE:
                middleView.setText(value);
                middleView.setTextColor(color);
                break;
            case POS_RIGHT:
                rightView.setText(value);
                rightView.setTextColor(color);
                break;
        }
    }

    /**
     * The ColorStateList form lets the text color follow the view's state, for example a disabled
     * right item after setRightEnabled(false).
     */
    public void setTextColorList(ColorStateList textColorStateList, int pos) {
        switch (pos) {
            case POS_LEFT:
                leftView.setTextColor(textColorStateList);
                break;
            case POS_MIDDLE:
                middleView.setTextColor(textColorStateList);
                break;
            case POS_RIGHT:
                rightView.setTextColor(textColorStateList);
                break;
        }
    }

    /**
     * The size goes to TextView.setTextSize(float), which reads it in sp.
     */
    public void setTextSizeAt(int size, int pos) {
        switch (pos) {
            case POS_LEFT:
                leftView.setTextSize(size);
                break;
            case POS_MIDDLE:
                middleView.setTextSize(size);
                break;
            case POS_RIGHT:
                rightView.setTextSize(size);
                break;
        }
    }

    public void setDividerVisible(boolean visible) {
        // Looks up the divider on each call instead of caching it.
        rootView.findViewById(ResourceIds.IdRes.actionbar_divider).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTextAt(String value, int pos) {
        switch (pos) {
            case POS_LEFT:
                leftView.setText(value);
                break;
            case POS_MIDDLE:
                middleView.setText(value);
                break;
            case POS_RIGHT:
                rightView.setText(value);
                break;
        }
    }

    @Override
    public void setTextColorAt(int color, int pos) {
        switch (pos) {
            case POS_LEFT:
                leftView.setTextColor(color);
                break;
            case POS_MIDDLE:
                middleView.setTextColor(color);
                break;
            case POS_RIGHT:
                rightView.setTextColor(color);
                break;
        }
    }

    /**
     * For the left slot this hides leftContainer, the whole tappable left area, not only leftView.
     */
    @Override
    public void setVisibilityAt(int visibility, int pos) {
        switch (pos) {
            case POS_LEFT:
                leftContainer.setVisibility(visibility);
                break;
            case POS_MIDDLE:
                middleView.setVisibility(visibility);
                break;
            case POS_RIGHT:
                rightView.setVisibility(visibility);
                break;
        }
    }

    public void show() {
        // Requires that the activity had an ActionBar at construction, because actionBar is
        // otherwise null.
        actionBar.show();
        showing = true;
    }

    public View getView() {
        return rootView;
    }

    public View getDivider() {
        return rootView.findViewById(ResourceIds.IdRes.actionbar_divider);
    }

    public TextView getMiddleView() {
        return middleView;
    }

    public void hide() {
        actionBar.hide();
        showing = false;
    }

    /** Hides the whole title bar, e.g. while a page with its own header is shown. */
    public void hideTitle() {
        hide();
    }

    public void showTitle() {
        show();
    }

    /**
     * Enters search mode: the title bar collapses so the search box sits at the top of the screen.
     * Called by BaseSearchActivity when the search field gains focus.
     */
    public void showSearchBar() {
        hide();
    }

    /** Leaves search mode and brings the title bar back. */
    public void hideSearchBar() {
        show();
    }

    /**
     * Reapplies the style's back icon. Like setBackIcon, it has no effect until a back click
     * listener is set.
     */
    public void updateBackIcon() {
        if (textBackStyle) {
            setBackIcon(ResourceIds.DrawableRes.btn_back);
        } else {
            setBackIcon(ResourceIds.DrawableRes.ic_back_black);
        }
    }

    public void setActionBarColor(int color) {
        // Colors the ActionBar itself, whereas setBackgroundColor colors the custom rootView drawn
        // inside it.
        this.actionBar.setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setBackgroundColorString(String color) {
        // Color.parseColor accepts forms such as "#FF8800" and throws IllegalArgumentException for
        // others. That error is swallowed, and the background stays as it was.
        try {

            this.rootView.setBackgroundColor(Color.parseColor(color));
        } catch (Throwable ignore) {

        }

    }

    public void setBackIcon(int drawableId) {
        // The icon changes only once leftContainer has a click listener, so a bar without back
        // navigation keeps the layout's icon.
        if (leftContainer.hasOnClickListeners()) {
            backIconView.setImageResource(drawableId);
        }
    }


    public void setBackIconBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            backIconView.setImageBitmap(bitmap);
        } else {
            // Null clears the icon instead of keeping the previous one.
            backIconView.setImageDrawable(null);
        }
    }

    public void setBackClickListener(View.OnClickListener listener) {
        // The listener is set before the icon because setBackIcon checks for it.
        leftContainer.setOnClickListener(listener);
        if (textBackStyle) {
            setBackIcon(ResourceIds.DrawableRes.btn_back);
        } else {
            setBackIcon(ResourceIds.DrawableRes.ic_back_black);
        }
    }


    /**
     * Switches to the two-line title block even if no titles were set, hiding the single middle
     * title.
     */
    public void setTitleSizes(float mainTitleSize, float subTitleSize) {
        middleView.setVisibility(View.GONE);
        complexTitleContainer.setVisibility(View.VISIBLE);
        mainTitleView.setTextSize(mainTitleSize);
        subTitleView.setTextSize(subTitleSize);
    }

    public void setTitles(String mainTitle, String subTitle) {
        mainTitleView.setText(mainTitle);
        subTitleView.setText(subTitle);
        // Both titles empty falls back to the single middle title; one non-empty title is enough
        // to show the two-line block.
        if (TextUtils.isEmpty(mainTitle) && TextUtils.isEmpty(subTitle)) {
            complexTitleContainer.setVisibility(View.GONE);
            middleView.setVisibility(View.VISIBLE);
        } else {
            middleView.setVisibility(View.GONE);
            complexTitleContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleColor(int color) {
        subTitleView.setTextColor(color);
        mainTitleView.setTextColor(color);
    }

    @Override
    public void setRightListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    /**
     * Unlike setBackClickListener, this sets the listener on leftView only, not on leftContainer.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
        // the left text is then the page's back: it shows the back icon of the bar's style
        leftView.setCompoundDrawablesWithIntrinsicBounds(textBackStyle ? ResourceIds.DrawableRes.btn_back
                : ResourceIds.DrawableRes.ic_back_black, 0, 0, 0);
    }

    /**
     * Disables the container, the icon and the left text together; disabled views do not deliver
     * clicks.
     */
    public void setNavEnabled(boolean enable) {
        leftContainer.setEnabled(enable);
        backIconView.setEnabled(enable);
        leftView.setEnabled(enable);
    }

    /**
     * Examples: 150 shows "99+", 42 shows "42", and 0 or any negative count shows "0".
     */
    public void setRightBadgeCount(int count) {
        String cnt;
        if (count > MAX_BADGE_COUNT) {
            cnt = MAX_BADGE_COUNT + "+";
        } else if (count > 0) {
            cnt = String.valueOf(count);
        } else {
            cnt = String.valueOf(0);
        }

        rightSubView.setText(cnt);
    }

    public void setRightSubVisibility(int visibility) {
        rightSubView.setVisibility(visibility);
    }

    public void setMiddleClickListener(View.OnClickListener listener) {
        middleView.setOnClickListener(listener);
    }

    public void setRightIcon(int resId) {
        rightView.setVisibility(View.VISIBLE);
        // Puts the drawable on the right side and clears any left, top and bottom drawables of
        // rightView. It also makes the item visible.
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setRightEnabled(boolean enabled) {
        rightView.setEnabled(enabled);
    }

    // ---------------------------------------------------------------- names used by the screens
    // The screens reach the same few operations under several names; each one below passes on
    // to the operation above.

    public static TitleBar attach(Activity activity) {
        // Each of these factories gives the default, unthemed bar. Only createThemed gives the
        // themed one.
        return createDefault(activity);
    }

    public static TitleBar create(Activity activity) {
        return createDefault(activity);
    }

    public static TitleBar from(Activity activity) {
        return createDefault(activity);
    }

    public static TitleBar obtain(Activity activity) {
        return createDefault(activity);
    }

    public static TitleBar of(Activity activity) {
        return createDefault(activity);
    }

    public static TitleBar get(Activity activity) {
        return createDefault(activity);
    }

    public void setTitle(String value, int pos) {
        // These are plain forwards to setTextAt; none of them changes visibility.
        setTextAt(value, pos);
    }

    public void setText(String value, int pos) {
        setTextAt(value, pos);
    }

    public void setTitleText(String value, int pos) {
        setTextAt(value, pos);
    }

    public void setItemText(String value, int pos) {
        setTextAt(value, pos);
    }

    public void setup(String value, int pos) {
        setTextAt(value, pos);
    }

    public void addItem(String value, int pos) {
        // Unlike the plain text setters, this also makes the slot visible. For the left slot, that
        // means the whole left container.
        setTextAt(value, pos);
        setVisibilityAt(View.VISIBLE, pos);
    }

    public void addTab(String value, int pos) {
        addItem(value, pos);
    }

    public void addTitle(String value, int pos) {
        addItem(value, pos);
    }

    public void setItemVisibility(int visibility, int pos) {
        // These forward to setVisibilityAt with the same pos rules; the left slot acts on
        // leftContainer.
        setVisibilityAt(visibility, pos);
    }

    public void setButtonsVisibility(int visibility, int pos) {
        setVisibilityAt(visibility, pos);
    }

    public void setButton(String value, int pos) {
        setTextAt(value, pos);
    }

    public void setButtonText(String value, int pos) {
        setTextAt(value, pos);
    }

    public void setButtonVisibility(int visibility, int pos) {
        setVisibilityAt(visibility, pos);
    }

    public void setButtonTextColor(ColorStateList colors, int pos) {
        setTextColorList(colors, pos);
    }

    /** The close button of the web pages is the right item (pos 2). */
    public void setCloseClickListener(View.OnClickListener listener) {
        setRightListener(listener);
    }

    public void setLeftVisibility(int visibility, int pos) {
        setVisibilityAt(visibility, pos);
    }

    public void setVisibility(int visibility, int pos) {
        setVisibilityAt(visibility, pos);
    }

    public void setTabVisibility(int visibility, int pos) {
        setVisibilityAt(visibility, pos);
    }

    public void setRightVisible(boolean visible) {
        // false uses GONE rather than INVISIBLE.
        setVisibilityAt(visible ? View.VISIBLE : View.GONE, POS_RIGHT);
    }

    public void setRightButtonVisible(boolean visible) {
        setRightVisible(visible);
    }

    public void setTextColor(int color, int pos) {
        setTextColorAt(color, pos);
    }

    public void setItemTextColor(int color, int pos) {
        setTextColorAt(color, pos);
    }

    public void setTextColor(ColorStateList colors, int pos) {
        setTextColorList(colors, pos);
    }

    public void setItemTextColor(ColorStateList colors, int pos) {
        setTextColorList(colors, pos);
    }

    public void setTintList(ColorStateList colors, int pos) {
        setTextColorList(colors, pos);
    }

    public void setTextSize(int size, int pos) {
        setTextSizeAt(size, pos);
    }

    /**
     * Paint flags (for example Paint.UNDERLINE_TEXT_FLAG) added to the text at pos.
     */
    public void setFlags(int flags, int pos) {
        // An unknown pos gives null and the call is ignored. The flags are ORed in, so flags
        // already set stay.
        TextView view = viewAt(pos);
        if (view != null) {
            view.setPaintFlags(view.getPaintFlags() | flags);
        }
    }

    public void setTitleGravity(int gravity, int pos) {
        TextView view = viewAt(pos);
        if (view != null) {
            view.setGravity(gravity);
        }
    }

    /**
     * Shared lookup for the per-slot methods. It returns null for any pos other than 0, 1 or 2.
     */
    private TextView viewAt(int pos) {
        switch (pos) {
            case POS_LEFT:
                return leftView;
            case POS_MIDDLE:
                return middleView;
            case POS_RIGHT:
                return rightView;
            default:
                return null;
        }
    }

    public void setLeftListener(View.OnClickListener listener) {
        // Every back listener forward goes through setBackClickListener, so each one also sets the
        // style's back icon.
        setBackClickListener(listener);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        setBackClickListener(listener);
    }

    public void setBackListener(View.OnClickListener listener) {
        setBackClickListener(listener);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        setBackClickListener(listener);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        setBackClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        setRightListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        setRightListener(listener);
    }

    public void setLeftIcon(int drawableId) {
        // Subject to the same listener check as setBackIcon.
        setBackIcon(drawableId);
    }

    public void setBackButtonDrawable(Integer drawableId) {
        // The parameter is boxed, so null is ignored instead of being unboxed.
        if (drawableId != null) {
            setBackIcon(drawableId);
        }
    }

    public void resetLeftImage() {
        // Makes the same icon choice as setBackClickListener without changing the listener.
        updateBackIcon();
    }

    public TextView getTitleView() {
        return middleView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public View getRightAnchor() {
        return rightView;
    }

    public View getAnchorView() {
        return rightView;
    }

    /**
     * The right item, which opens the other-report menu of the report screens.
     */
    public View getSelectedTab() {
        return rightView;
    }

    public void setTitleAndSubtitle(String mainTitle, String subTitle) {
        setTitles(mainTitle, subTitle);
    }

    public void setTitleWithSubtitle(String mainTitle, String subTitle) {
        setTitles(mainTitle, subTitle);
    }

    public void setTitleDimensions(int mainTitleSize, int subTitleSize) {
        // The int sizes widen to float and, as in setTitleSizes, force the two-line block visible.
        setTitleSizes(mainTitleSize, subTitleSize);
    }

    public void setTitleTextColor(int color) {
        setTitleColor(color);
    }

    public void setComplexTitleColor(Integer color) {
        // null leaves the current colors.
        if (color != null) {
            setTitleColor(color);
        }
    }

    public void setBackgroundColor(int color) {
        // Colors rootView only, replacing the themed background set in the constructor.
        rootView.setBackgroundColor(color);
    }

    public void setBarColor(int color) {
        setBackgroundColor(color);
    }

    public void setBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitleBarBackground(int color) {
        setBackgroundColor(color);
    }

    public void setBottomLineVisible(boolean visible) {
        setDividerVisible(visible);
    }

    /**
     * true calls show and false calls hide, and both need the ActionBar.
     */
    public void setShown(boolean shown) {
        if (shown) {
            show();
        } else {
            hide();
        }
    }

    public void setVisible(boolean visible) {
        setShown(visible);
    }

    public void showBar() {
        show();
    }

    public void hideBar() {
        hide();
    }

    public void setLeftImage(Bitmap bitmap) {
        setBackIconBitmap(bitmap);
    }
}
