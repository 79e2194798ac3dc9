package com.bratavik.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.NonNull;

/**
 * 像素值转换工具类
 */
public class DimensionUtils {
    /**
     * dp转换为px
     *
     * 通过系统对象{@link Resources#getSystem()}获取{@link android.util.DisplayMetrics}进行转换
     *
     * 在有上下文的情况下，优先使用{@link DimensionUtils#dpToPx(Context, float)}
     *
     * @param dp 原始dp值
     * @return 转换得到的px值
     */
    @Deprecated
    public static int dpToPxSystem(float dp) {
        // Uses system metrics and truncates toward zero, e.g. 1.5dp at density 3.0 gives 4 (4.5
        // truncated).
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 转换dp单位为px单位
     * @param context 上下文
     * @param value 要转化的数值
     * @return PX数值
     */
    public static float dpToPx(@NonNull Context context, float value) {
        // Uses this context's display metrics; the float result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * 转换in单位为px单位
     * @param context 上下文
     * @param value 要转化的数值
     * @return PX数值
     */
    public static float inToPx(@NonNull Context context, float value) {
        // One inch equals xdpi pixels, using the physical horizontal density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, value, context.getResources().getDisplayMetrics());
    }

    /**
     * 转换mm单位为px单位
     * @param context 上下文
     * @param value 要转化的数值
     * @return PX数值
     */
    public static float mmToPx(@NonNull Context context, float value) {
        // Based on xdpi; 25.4mm equals one inch of pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, value, context.getResources().getDisplayMetrics());
    }

    /**
     * 转换pt单位为px单位
     * @param context 上下文
     * @param value 要转化的数值
     * @return PX数值
     */
    public static float ptToPx(@NonNull Context context, float value) {
        // Based on xdpi; 72pt equals one inch of pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, value, context.getResources().getDisplayMetrics());
    }

    /**
     * 转换sp单位为px单位
     * @param context 上下文
     * @param value 要转化的数值
     * @return PX数值
     */
    public static float spToPx(@NonNull Context context, float value) {
        // Scaled by scaledDensity, so it follows the user's font-size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Static-only utility; never instantiated.
     */
    private DimensionUtils() {
    }
}
