package com.bratavik.android.truck.manager.popupmywindow;

/**
 * Told before and after a PopUpHelper window is shown (true) or hidden (false).
 */
public interface IContentDetailAction {
    void onPopupChanging(boolean showing);

    void onPopupChanged(boolean showing);
}
