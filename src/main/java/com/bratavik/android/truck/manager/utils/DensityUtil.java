package com.bratavik.android.truck.manager.utils;

import android.content.Context;

import com.bratavik.android.truck.manager.util.DimenUtils;

/**
 * dp to pixel conversion.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return DimenUtils.dpToPx(context, dp);
    }
}
