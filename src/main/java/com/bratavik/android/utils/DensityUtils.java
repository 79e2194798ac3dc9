package com.bratavik.android.utils;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * dp to pixel conversion.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static float dpToPx(@NonNull Context context, float dp) {
        return DimensionUtils.dpToPx(context, dp);
    }

    /**
     * The pixels of the dp value, rounded.
     */
    public static int dp2px(@NonNull Context context, float dp) {
        return Math.round(dpToPx(context, dp));
    }
}
