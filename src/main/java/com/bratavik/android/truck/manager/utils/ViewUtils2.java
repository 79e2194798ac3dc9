package com.bratavik.android.truck.manager.utils;

import android.view.View;

/**
 * findView for the app manager and message screens.
 */
public class ViewUtils2 {

    public static <T extends View> T findView(View parent, int id) {
        return ViewUtils.findView(parent, id);
    }
}
