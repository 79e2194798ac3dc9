package com.bratavik.android.truck.manager.popupmywindow;

import android.view.View;

/**
 * Content of a PopUpHelper window: built once from the inflated view, then told when the window
 * shows and hides.
 */
public interface IContentView {
    void onCreate(View view);

    /**
     * @param isShowing true when the window (and its shade) is being shown
     */
    void onAction(boolean isShowing);

    default void bindContentView(View view) {
        onCreate(view);
    }

    default void setShadeVisible(boolean visible) {
        onAction(visible);
    }
}
