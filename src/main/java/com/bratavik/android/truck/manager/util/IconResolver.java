package com.bratavik.android.truck.manager.util;

/**
 * Placeholder icon of an app in the app manager, by its label (see IconResources).
 */
public class IconResolver {

    public static int getIconRes(String label) {
        return IconResources.getLargeIcon(label);
    }
}
