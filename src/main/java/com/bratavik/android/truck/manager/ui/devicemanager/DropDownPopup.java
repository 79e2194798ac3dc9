/*
 * Popup that, on API 24 and above, sets its own height before showing as a drop-down below an
 * anchor. It takes the full screen height (from DisplayHelper) and subtracts the anchor's bottom
 * edge and the navigation bar height, leaving the space down to the navigation bar. On older
 * versions the height is left as it was. A show attempt that throws BadTokenException is dropped
 * silently.
 */
package com.bratavik.android.truck.manager.ui.devicemanager;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.bratavik.android.truck.manager.ui.devicemanager.helper.NavigationBarHelper;
import com.bratavik.android.view.BasePopupWindow;

import org.jetbrains.annotations.NotNull;

public final class DropDownPopup extends BasePopupWindow {

    private final int minDropDownSdk;
    @NotNull
    private final Activity activity;

    public DropDownPopup(@NotNull Activity c) {
        super(c);
        this.activity = c;
        // The threshold is fixed at Android N (API 24); below it no height is computed.
        minDropDownSdk = Build.VERSION_CODES.N;
    }

    @NotNull
    public final Activity getActivity() {
        return this.activity;
    }

    @Override
    public void showAsDropDown(@NotNull View anchor) {
        if (Build.VERSION.SDK_INT >= minDropDownSdk) {
            // 高度限制在锚点底部到导航栏之间
            Point realSize = DisplayHelper.INSTANCE.getRealScreenSize(activity);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int navHeight = NavigationBarHelper.getNavigationBarHeight(activity);
            // Example: 2340 screen height, anchor top at 300, anchor height 100 and a 130
            // navigation bar give 1810.
            setHeight(realSize.y - location[1] - anchor.getHeight() - navHeight);
        }
        // Catching BadTokenException means a show whose window token is no longer valid does
        // nothing instead of crashing.
        try {
            super.showAsDropDown(anchor, 0, yOffset);
        } catch (WindowManager.BadTokenException e) {
            //ignore
        }
    }

}
