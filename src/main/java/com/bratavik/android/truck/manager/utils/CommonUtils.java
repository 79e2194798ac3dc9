package com.bratavik.android.truck.manager.utils;

import android.content.Context;

/**
 * Formatting and error toasts of the WeBank screens; see AppUtils.
 */
public class CommonUtils {

    public static String formatPhoneNumber(String phone) {
        return AppUtils.formatPhoneNumber(phone);
    }

    public static String formatAccountNumber(Context context, String account) {
        return AppUtils.formatAccountNumber(context, account);
    }

    public static void showDataError(Context context) {
        AppUtils.showDataError(context);
    }
}
