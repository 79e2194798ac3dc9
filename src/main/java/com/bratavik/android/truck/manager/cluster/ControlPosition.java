/*
 * Computes the top-left pixel at which to place a map control of a given size in one of four
 * screen corners, inset by the map_ui_padding dimension.
 */
package com.bratavik.android.truck.manager.cluster;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;

public enum ControlPosition {
    LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM;

    public static Point getControlPoint(Context context, int controlWidth, int controlHeight, ControlPosition position) {
        // The cast throws ClassCastException if context is not an Activity; with no action bar the
        // method returns null instead of a point.
        Activity activity = (Activity) context;
        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null) {
            return null;
        }

        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;

        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        final int top = rect.top; // 状态栏高度

        final int actionBarHeight = activity.getActionBar().getHeight();

        int padding = (int) context.getResources().getDimension(R.dimen.map_ui_padding);

        Point point = null;

        switch (position) {
            case LEFT_TOP:
                point = new Point(padding, padding);
                break;
            case RIGHT_TOP:
                point = new Point(screenWidth - padding - controlWidth, padding);
                break;
            case LEFT_BOTTOM:
                // Bottom corners also subtract the action bar height and the visible frame's top,
                // because screenHeight is the full display; e.g. height 1920, padding 20, control
                // 80, bar 150, top 60 gives y = 1610.
                point = new Point(padding, screenHeight - padding - controlHeight - actionBarHeight - top);
                break;
            case RIGHT_BOTTOM:
                point = new Point(screenWidth - padding - controlWidth, screenHeight - padding - controlHeight - actionBarHeight - top);
                break;
        }

        return point;
    }
}
