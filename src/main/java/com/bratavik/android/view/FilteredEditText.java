package com.bratavik.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import common.ui.AppResourceIds;

/**
 * Custom EditText whose input filters drop surrogate characters and cap a weighted length in which
 * ASCII counts 1 and any other char counts 2.
 */
@SuppressLint("AppCompatCustomView")
public class FilteredEditText extends EditText {

    private static final int ASCII_LIMIT = 128;
    /**
     * Static, so every instance shares one limit: inflating or configuring any FilteredEditText
     * changes the limit seen by all others. Zero means no length filter.
     */
    private static int maxLength = 0;

    private boolean emojiFilterEnabled;

    /**
     * Rejects the whole inserted chunk if it holds any surrogate char, i.e. any code point outside
     * the Basic Multilingual Plane. Returning null keeps the input unchanged.
     */
    private static final InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; ++index) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Weighted length cap. With maxLength 5 and dest "ab" (weight 2), inserting "中c" gives 2 + 2 +
     * 1 = 5, so both chars are kept. Inserting "中中" gives 2 + 2 + 2 = 6, so only the first is
     * kept.
     */
    private static final InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (maxLength == 0) {
                return null;
            }
            int length = 0;
            int result;

            // calculate the length of dest string
            for (result = 0; length <= maxLength && result < dest.length(); ) {
                char c = dest.charAt(result++);
                if (result > dstart && result <= dend) {
                    continue;
                }

                // length of ascii character is 1, length of unicode character is 2
                if (c < ASCII_LIMIT) {
                    ++length;
                } else {
                    length += 2;
                }
            }

            // no need to insert anymore
            if (length > maxLength) {
                // Returning an empty string rejects the new input.
                return "";
            }

            // calculate the length of string to be inserted
            for (result = 0; length <= maxLength && result < source.length(); ) {
                char c = source.charAt(result++);

                // length of ascii character is 1, length of unicode character is 2
                if (c < ASCII_LIMIT) {
                    ++length;
                } else {
                    length += 2;
                }
            }

            // Drops the char that pushed the total over the limit. When the limit was never
            // exceeded, the whole source is kept.
            return source.subSequence(0, length > maxLength ? result - 1 : result);
        }
    };

    /**
     * This constructor skips init(), so no filters are applied until one of the apply methods is
     * called.
     */
    public FilteredEditText(Context context) {
        super(context);
    }

    public FilteredEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FilteredEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableRes.FilteredEditText);
        emojiFilterEnabled = t.getBoolean(AppResourceIds.StyleableRes.FilteredEditText_filterEmoji, false);
        maxLength = t.getInteger(AppResourceIds.StyleableRes.FilteredEditText_filterMaxLength, 0);
        t.recycle();

        applyFilters();
    }

    private void applyFilters() {
        // When both are off, no branch runs and the default filters stay in place.
        if (emojiFilterEnabled && maxLength == 0) {
            setFilters(new InputFilter[] { emojiFilter });
        }

        if (!emojiFilterEnabled && maxLength != 0) {
            setFilters(new InputFilter[] { lengthFilter });
        }

        if (emojiFilterEnabled && maxLength != 0) {
            setFilters(new InputFilter[] { emojiFilter, lengthFilter });
        }
    }

    /**
     * Static: this changes the limit for every FilteredEditText, including ones that are already
     * showing.
     */
    public static void setMaxLength(int max) {
        maxLength = max;
    }

    /**
     * apply emoji filter to current EditText
     */
    public void applyEmojiFilter() {
        setFilters(new InputFilter[] { emojiFilter });
    }

    /**
     * apply emoji filter and length filter to current EditText
     * @param max max length of text
     */
    public void applyEmojiFilterWithLength(int max) {
        setMaxLength(max);
        setFilters(new InputFilter[] { emojiFilter, lengthFilter });
    }

    /**
     * apply length filter to current EditText
     * @param max max length of text
     */
    public void applyLengthFilter(int max) {
        setMaxLength(max);
        setFilters(new InputFilter[] { lengthFilter });
    }

    /**
     * Same as {@link #applyEmojiFilter()}.
     */
    public void setRestrictedFilter() {
        applyEmojiFilter();
    }

    /**
     * Same as {@link #applyEmojiFilterWithLength(int)}.
     */
    public void setRestrictedLengthFilter(int max) {
        applyEmojiFilterWithLength(max);
    }

    /**
     * Same as {@link #applyLengthFilter(int)}.
     */
    public void setLengthFilter(int max) {
        applyLengthFilter(max);
    }
}
