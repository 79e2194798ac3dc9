package com.bratavik.android.truck.manager.util;

import android.view.View;

/**
 * findView for the app manager screen (see ViewUtils).
 */
public class ViewUtils2 {

    public static <T extends View> T findView(View parent, int id) {
        return ViewUtils.findView(parent, id);
    }
}
