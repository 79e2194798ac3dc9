/*
 * Formats event values and durations for display. Numeric strings are range-checked and replaced
 * by a localized invalid label when out of range. Durations in seconds become prefixed text whose
 * digits are enlarged and tinted red via spans. In both string and int form, -1 is treated as the
 * missing-value marker.
 */
package com.bratavik.android.truck.manager.module.events.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.bratavik.android.truck.manager.module.events.AppResources;

public class EventsUtils {

    private static final String VALUE_TAG = "EventsUtils";

    /**
     * Inclusive upper bound for formatOrInvalid; values above it are shown as invalid.
     */
    private static final double MAX_VALUE = 100000;

    private static final int INVALID_VALUE = -1;

    private static final int NONE = 0;

    private static final String INVALID_VALUE_TEXT = String.valueOf(INVALID_VALUE);

    /**
     * Empty, unparsable, negative or above-100000 input yields the invalid label. Otherwise the
     * original string is returned unchanged, so "12.50" stays "12.50" rather than being
     * reformatted.
     */
    public static String formatOrInvalid(Context context, String value) {
        double v = -1;
        if (!TextUtils.isEmpty(value)) {
            try {
                v = Double.valueOf(value);
            } catch (NumberFormatException nfe) {
                v = INVALID_VALUE;
            }
        }
        if (v < 0 || v > MAX_VALUE) {
            return context.getString(AppResources.StringRes.label_event_invalid);
        } else {
            return value;
        }
    }

    public static SpannableString buildTotalDuration(Context context, int seconds) {
        // getDimension returns pixels as a float, and rounding gives the int pixel size that
        // AbsoluteSizeSpan expects.
        int size = Math.round(context.getResources().getDimension(AppResources.DimenRes.font_size_A0));
        return buildDurationText(context, AppResources.StringRes.label_total, size, seconds);
    }

    public static SpannableString buildDurationText(Context context, int prefixId, int size, int seconds) {
        // 明细中的水印字体需要标红和加大，并且去掉的 0 的时间单位
        long leftSeconds = seconds % 3600;
        // Example: 3725 seconds gives hours 1, leftSeconds 125, minutes 2 and finalSeconds 5.
        // Because hours is non-zero, the seconds part is later dropped, producing prefix + "1" +
        // hour unit + "2" + minute unit.
        long hours = seconds / 3600;
        long minutes = leftSeconds / 60;
        long leftMinutes = leftSeconds % 60;
        long finalSeconds = leftMinutes % 60;
        String prefix = context.getString(prefixId);
        String hourUnit = context.getString(AppResources.StringRes.unit_per_hour);
        String minuteSymbol = context.getString(AppResources.StringRes.unit_minute);
        String secondSymbol = context.getString(AppResources.StringRes.unit_second);

        StringBuilder sbText = new StringBuilder(prefix);
        int startHour = -1;
        int endHour = -1;
        if (NONE != hours) {
            startHour = sbText.length();
            sbText.append(hours);
            endHour = sbText.length();
            sbText.append(hourUnit);
        }

        int startMinute = -1;
        int endMinute = -1;
        if (NONE != minutes) {
            startMinute = sbText.length();
            sbText.append(minutes);
            endMinute = sbText.length();
            sbText.append(minuteSymbol);
        }

        int startSecond = -1;
        int endSecond = -1;
        // Seconds are shown only when there are no hours. So 65 renders minutes and seconds, while
        // 3605 (hours 1, minutes 0, seconds 5) renders just the hour.
        if (NONE != finalSeconds && NONE == hours) {
            startSecond = sbText.length();
            sbText.append(finalSeconds);
            endSecond = sbText.length();
            sbText.append(secondSymbol);
        }

        // Nothing is appended after the prefix only when seconds is 0, and then null is returned,
        // so callers must handle a null result.
        if (sbText.length() == prefix.length()) {
            return null;
        }

        SpannableString spText = SpannableString.valueOf(sbText.toString());
        // A start marker stays -1 when its part was skipped, which is why each one is compared
        // against INVALID_VALUE. Only the digits are styled, never the unit text.
        if (INVALID_VALUE != startHour) {
            highlightRange(context, size, spText, startHour, endHour);
        }
        if (INVALID_VALUE != startMinute) {
            highlightRange(context, size, spText, startMinute, endMinute);
        }
        if (INVALID_VALUE != startSecond) {
            highlightRange(context, size, spText, startSecond, endSecond);
        }
        return spText;
    }

    private static void highlightRange(Context context, int size, SpannableString spText, int start, int end) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(AppResources.ColorRes.detail_driver_detail_red));
        // Both spans cover just the range from start up to end. With INCLUSIVE_EXCLUSIVE, text
        // inserted at start takes the style but text inserted at end does not.
        spText.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spText.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * True for null, for empty text, and for "-1" with surrounding whitespace; " 0 " does not
     * count as empty.
     */
    public static boolean isEmptyValue(String value) {
        return TextUtils.isEmpty(value) || INVALID_VALUE_TEXT.equals(value.trim());
    }

    public static boolean isInvalid(int value) {
        return INVALID_VALUE == value;
    }
}
