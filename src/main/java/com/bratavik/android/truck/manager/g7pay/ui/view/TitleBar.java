package com.bratavik.android.truck.manager.g7pay.ui.view;

import android.app.Activity;
import android.view.View;

/**
 * Title bar of the pay screens: the app's title bar, with the back button shown or hidden as the
 * pay page on top allows.
 */
public class TitleBar extends com.bratavik.android.truck.manager.view.TitleBar {

    public TitleBar(Activity activity) {
        super(activity, false);
    }

    public static TitleBar create(Activity activity) {
        return new TitleBar(activity);
    }

    /**
     * @param visibility View.VISIBLE, View.INVISIBLE or View.GONE
     * @param pos        position of the back button ({@link #POS_LEFT})
     */
    public void setBackVisibility(int visibility, int pos) {
        setVisibilityAt(visibility, pos);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        setBackClickListener(listener);
    }
}
