package com.bratavik.android.truck.manager.utils;

import android.content.Context;

/**
 * Formatting and error toasts of the ETC order screens; see AppUtils.
 */
public class FormatUtils {

    public static String formatAmount(long fen) {
        return AppUtils.formatAmount(fen);
    }

    public static String formatDate(long time, String pattern) {
        return AppUtils.formatDate(time, pattern);
    }

    public static String formatCardNumber(String cardNo) {
        return AppUtils.formatCardNumber(cardNo);
    }

    /**
     * Numeric value of a text value; empty or non-numeric text gives 0.
     */
    public static float normalize(String value) {
        return AppUtils.toFloat(value);
    }

    public static void showDataError(Context context) {
        AppUtils.showDataError(context);
    }

    public static void showRequestError(Context context, int code) {
        AppUtils.showRequestError(context, code);
    }
}
