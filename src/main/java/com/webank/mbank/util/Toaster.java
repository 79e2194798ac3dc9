/*
 * Shows short or long Android toasts and does nothing for a null context. Concatenating with ""
 * turns a null message into the text "null".
 */
package com.webank.mbank.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示Toast
 */
public class Toaster {
    public static void longShow(Context mContext, String information) {
        if (mContext != null) {
            Toast.makeText(mContext, "" + information, Toast.LENGTH_LONG).show();
        }
    }

    public static void shortShow(Context mContext, String information) {
        if (mContext != null) {
            Toast.makeText(mContext, "" + information, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toastDebug(Context mContext, String information) {
        longShow(mContext, information);
    }
}
