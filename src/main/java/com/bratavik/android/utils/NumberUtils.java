package com.bratavik.android.utils;

/**
 * Lenient number parsing.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The number in the text, or the default when the text is null or not a number.
     */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
