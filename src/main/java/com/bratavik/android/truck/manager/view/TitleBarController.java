package com.bratavik.android.truck.manager.view;

import android.app.Activity;
import android.view.View;

/**
 * Title bar of the WeBank and payment result screens: the activity's TitleBar with the two
 * settings those screens make.
 */
public class TitleBarController {
    private final TitleBar titleBar;

    private TitleBarController(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public static TitleBarController attach(Activity activity) {
        return new TitleBarController(TitleBar.createDefault(activity));
    }

    public TitleBarController setTitle(String title, int pos) {
        titleBar.setTextAt(title, pos);
        return this;
    }

    public TitleBarController setOnBackClickListener(View.OnClickListener listener) {
        titleBar.setBackClickListener(listener);
        return this;
    }
}
