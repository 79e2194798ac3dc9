package com.bratavik.android.truck.manager.util;

import android.content.Context;

/**
 * dp to pixel conversion (see DimenUtils).
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return DimenUtils.dpToPx(context, dp);
    }
}
