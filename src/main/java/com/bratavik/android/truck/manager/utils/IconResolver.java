package com.bratavik.android.truck.manager.utils;

import com.bratavik.android.truck.manager.util.IconResources;

/**
 * Placeholder icon of an app, by its label (see util.IconResources).
 */
public class IconResolver {

    public static int getIconRes(String label) {
        return IconResources.getLargeIcon(label);
    }
}
