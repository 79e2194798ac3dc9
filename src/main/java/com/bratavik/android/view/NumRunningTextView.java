/*
 * Shows a number as text and can animate it from a start value to a target, writing each frame
 * with one format and the final value with another. formatNumber parses the string as a double and
 * picks a DecimalFormat pattern by the format constant, with unknown constants falling back to the
 * integer pattern. The view keeps a single ValueAnimator and cancels it when detached.
 */
package com.bratavik.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字滚动动画TextView
 */
public class NumRunningTextView extends TextView {

    public static final int FORMAT_INTEGER = 0;
    public static final int FORMAT_MONEY = 1;
    public static final int FORMAT_FIXED_2 = 2;
    // 保留一位小数
    public static final int FORMAT_ONE_DECIMAL = 3;

    private static final String PATTERN_INTEGER = ",###";
    private static final String PATTERN_MONEY = ",##0.00";
    private static final String PATTERN_ONE_DECIMAL = ",##0.0";
    private static final String PATTERN_FIXED_2 = "0.00";

    private ValueAnimator animator;


    public NumRunningTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NumRunningTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumRunningTextView(Context context) {
        this(context, null);
    }

    private String formatNumber(String from, final int format) {
        // Throws NumberFormatException for non-numeric text, as Double.parseDouble does.
        double number = Double.parseDouble(from);

        DecimalFormat decimalFormat;

        // Separators follow the default locale. With comma grouping, 1234.56 becomes "1,235" for
        // FORMAT_INTEGER, "1,234.56" for FORMAT_MONEY, "1,234.6" for FORMAT_ONE_DECIMAL and
        // "1234.56" for FORMAT_FIXED_2.
        switch (format) {
            case FORMAT_MONEY:
                decimalFormat = new DecimalFormat(PATTERN_MONEY);
                break;
            case FORMAT_ONE_DECIMAL:
                decimalFormat = new DecimalFormat(PATTERN_ONE_DECIMAL);
                break;
            case FORMAT_FIXED_2:
                decimalFormat = new DecimalFormat(PATTERN_FIXED_2);
                break;
            default:
                decimalFormat = new DecimalFormat(PATTERN_INTEGER);
                break;
        }

        return decimalFormat.format(number);
    }


    public void setNumber(String number, int format) {
        setText(formatNumber(number, format));
    }

    public void animateTo(float startNumber, final String dstNumber, long timeMills, final int updateFormat, final int safeFormat) {
        // The target is parsed as a float only for the animator; the final text is formatted from
        // the original string, so it is not affected by float rounding.
        float dst = Float.parseFloat(dstNumber);

        // Only the latest animator is kept, so a running one is detached from its listeners and
        // cancelled before the next one starts.
        if (animator != null) {
            // ValueAnimator.cancel fires onAnimationEnd on its listeners. Removing them first
            // keeps the old run from writing its final value over the new animation.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(startNumber, dst);
        animator.setInterpolator(new com.shared.ui.tools.customview.anim.NumberInterpolator());
        animator.setDuration(timeMills);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                // Each frame's float is turned into a string with String.valueOf and parsed again
                // by formatNumber.
                setText(formatNumber(String.valueOf(value), updateFormat));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setText(formatNumber(dstNumber, safeFormat));
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // For a running animation, cancel still fires the end listener, so the view is left
            // showing the formatted target.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Same as {@link #animateTo}.
     */
    public void startRunning(float startNumber, String dstNumber, long timeMills, int updateFormat, int safeFormat) {
        animateTo(startNumber, dstNumber, timeMills, updateFormat, safeFormat);
    }
}
