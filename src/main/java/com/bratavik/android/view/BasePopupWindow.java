package com.bratavik.android.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup shown below an anchor, moved down by the vertical offset.
 */
public class BasePopupWindow extends PopupWindow {

    protected final Context context;

    /**
     * Pixels between the anchor and the popup.
     */
    protected int yOffset;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public BasePopupWindow setVerticalOffset(int offset) {
        this.yOffset = offset;
        return this;
    }

    /**
     * Same as {@link #setVerticalOffset}.
     */
    public void setYOffset(int offset) {
        setVerticalOffset(offset);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor, 0, yOffset);
    }
}
