package com.bratavik.android.truck.manager.popupmywindow;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Drop-down window of PopUpHelper. With full shade set, the window reaches from under the anchor
 * to the bottom of the screen, so its shade covers everything below the anchor.
 */
public class MyPop extends PopupWindow {
    private boolean fullShade;

    public MyPop(Context context) {
        super(context);
    }

    public void setFullShade(boolean fullShade) {
        this.fullShade = fullShade;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (fullShade) {
            Rect visibleFrame = new Rect();
            anchor.getWindowVisibleDisplayFrame(visibleFrame);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int height = visibleFrame.bottom - (location[1] + anchor.getHeight());
            if (height > 0) {
                setHeight(height);
            }
        }
        super.showAsDropDown(anchor);
    }
}
