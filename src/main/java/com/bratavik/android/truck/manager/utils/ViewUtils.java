package com.bratavik.android.truck.manager.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View lookups for adapters and removing a view from its parent.
 */
public class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static <T extends View> T findChild(View parent, int id) {
        return findView(parent, id);
    }

    public static <T extends View> T findById(View parent, int id) {
        return findView(parent, id);
    }

    public static <T extends View> T getView(View parent, int id) {
        return findView(parent, id);
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
