/*
 * Builds a three-slot custom action bar. The constructor inflates one layout holding left, middle
 * and right title views, plus a left container with a back icon, and installs it in the activity's
 * ActionBar in place of the built-in title and home views. The setTitle* methods send each change
 * to one slot chosen by the POSITION_ constants, and the listener setters attach clicks to the
 * same views. Two setters depend on call order: setBackIcon and setRightDrawableLeft act only once
 * a click listener is already on the left container or the right title.
 */
package com.bratavik.android.truck.manager.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.build.ResourceIds;

public class ActionBarHelper {
    /**
     * Slot codes for the setTitle* methods; any other value matches no case, so those calls change
     * nothing.
     */
    public static final int POSITION_LEFT = 0;
    public static final int POSITION_MIDDLE = 1;
    public static final int POSITION_RIGHT = 2;

    private ActionBar actionBar;
    private View customView;
    private TextView leftTitle;
    private TextView middleTitle;
    private TextView rightTitle;
    /**
     * Container of the back icon and left title; the back click listener is attached here, and
     * having a listener is what lets setBackIcon change the icon.
     */
    private View leftRoot;
    private ImageView backIcon;

    public ActionBarHelper(Activity activity) {
        actionBar = activity.getActionBar();
        // Inflated with no parent, so its size comes from the LayoutParams given to setCustomView
        // below.
        customView = LayoutInflater.from(activity).inflate(ResourceIds.LayoutRes.ecu_action_bar_layout, null);
        leftTitle = (TextView)customView.findViewById(ResourceIds.IdRes.title_left);
        middleTitle = (TextView)customView.findViewById(ResourceIds.IdRes.title_middle);
        rightTitle = (TextView)customView.findViewById(ResourceIds.IdRes.title_right);
        leftRoot = customView.findViewById(ResourceIds.IdRes.title_left_root);
        backIcon = (ImageView)customView.findViewById(ResourceIds.IdRes.title_iv_back);

        // Without an action bar the views are still inflated and the setters still update them,
        // but they are never shown.
        if (actionBar != null) {
            // Turns off the built-in title, up arrow and home icon so that only the custom view
            // fills the bar.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setCustomView(customView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            actionBar.show();
        }
    }

    public static ActionBarHelper create(Activity activity) {
        return new ActionBarHelper(activity);
    }

    public View getCustomView() {
        return customView;
    }

    public void hide() {
        actionBar.hide();
    }

    public void setBackgroundColor(int color) {
        actionBar.setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Does nothing until setBackClickListener has run, because the image is set only when the left
     * container already has a listener.
     */
    public void setBackIcon(int resoruceId) {
        if(leftRoot.hasOnClickListeners()) {
            backIcon.setImageResource(resoruceId);
        }
    }
    public void setBackClickListener(View.OnClickListener listener) {
        leftRoot.setOnClickListener(listener);
        // Runs after the listener is set so the check in setBackIcon passes; it replaces any icon
        // chosen earlier, so a custom icon has to be set after this call.
        setBackIcon(ResourceIds.DrawableRes.ic_back_black);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftTitle.setOnClickListener(listener);
    }

    /**
     * Enables or disables the container, icon and left text together, so their state-dependent
     * looks stay in step.
     */
    public void setLeftEnabled(boolean enable) {
        leftRoot.setEnabled(enable);
        backIcon.setEnabled(enable);
        leftTitle.setEnabled(enable);
    }

    public void setMiddleClickListener(View.OnClickListener listener) {
        middleTitle.setOnClickListener(listener);
    }

    /**
     * The zeros leave the other three sides empty; passing 0 as resourceId clears the right
     * drawable too.
     */
    public void setMiddleDrawableRight(int resourceId) {
        middleTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, resourceId, 0);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightTitle.setOnClickListener(listener);
    }

    /**
     * Like setBackIcon, this takes effect only after setRightClickListener has given the right
     * title a listener.
     */
    public void setRightDrawableLeft(int resourceId) {
        if(rightTitle.hasOnClickListeners()) {
            rightTitle.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
        }
    }

    public void setRightEnabled(boolean enable) {
        rightTitle.setEnabled(enable);
    }

    public void setTitleText(String titleText, int position) {
        switch(position) {
            case POSITION_LEFT:
                leftTitle.setText(titleText);
                break;
            case POSITION_MIDDLE:
                middleTitle.setText(titleText);
                break;
            case POSITION_RIGHT:
                rightTitle.setText(titleText);
                break;
        }
    }

    public void setTitleColor(int titleColor, int position) {

        switch(position) {
            case POSITION_LEFT:
                leftTitle.setTextColor(titleColor);
                break;
            case POSITION_MIDDLE:
                middleTitle.setTextColor(titleColor);
                break;
            case POSITION_RIGHT:
                rightTitle.setTextColor(titleColor);
                break;
        }

    }

    public void setTitleColorList(ColorStateList colorStateList, int position) {
        switch(position) {
            case POSITION_LEFT:
                leftTitle.setTextColor(colorStateList);
                break;
            case POSITION_MIDDLE:
                middleTitle.setTextColor(colorStateList);
                break;
            case POSITION_RIGHT:
                rightTitle.setTextColor(colorStateList);
                break;
        }
    }

    /**
     * The int goes through TextView.setTextSize(float), which reads it as scaled pixels (sp).
     */
    public void setTitleTextSize(int size, int position) {

        switch(position) {
            case POSITION_LEFT:
                leftTitle.setTextSize(size);
                break;
            case POSITION_MIDDLE:
                middleTitle.setTextSize(size);
                break;
            case POSITION_RIGHT:
                rightTitle.setTextSize(size);
                break;
        }

    }

    /**
     * The left slot hides or shows the whole left container, back icon included, not only the left
     * text.
     */
    public void setTitleVisibility(int visibility, int position) {
        switch(position) {
            case POSITION_LEFT:
                leftRoot.setVisibility(visibility);
                break;
            case POSITION_MIDDLE:
                middleTitle.setVisibility(visibility);
                break;
            case POSITION_RIGHT:
                rightTitle.setVisibility(visibility);
                break;
        }
    }
}
