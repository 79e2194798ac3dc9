package com.bratavik.android.truck.manager.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Text of an event row: its description and, on a second line, the address; empty parts are
 * left out.
 */
public class ContentFormatter {

    public static String format(Context context, String description, String address) {
        if (TextUtils.isEmpty(address)) {
            return description == null ? "" : description;
        }
        if (TextUtils.isEmpty(description)) {
            return address;
        }
        return description + "\n" + address;
    }
}
