package com.bratavik.android.truck.manager;

import android.app.Activity;

/**
 * Chooses which pages open in the X5 (Tencent) web view. Without a chooser every page uses the
 * system web view.
 */
public class X5WebViewHelper {

    public interface UrlChooser {
        /**
         * @return true when url should open in the X5 web view
         */
        boolean handleUrl(Activity activity, String url);
    }

    public static UrlChooser urlChooser;
}
