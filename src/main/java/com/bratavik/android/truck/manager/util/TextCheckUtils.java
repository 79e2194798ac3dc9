/*
 * Both format methods return null for any input, and isValid returns true for any plate.
 */
package com.bratavik.android.truck.manager.util;

public final class TextCheckUtils {
    private TextCheckUtils() {

    }

    public static String formatPlate(String plateNo) {
        return null;
    }

    public static String formatCode(String plateNo) {
        return null;
    }

    public boolean isValid(String plateNo) {
        return true;
    }
}
