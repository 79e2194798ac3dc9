/*
 * Fills in or removes the first "%s" placeholder of a text template.
 */
package com.bratavik.android.truck.manager.util;

import android.text.TextUtils;

import java.util.regex.Matcher;

public final class PlaceholderUtils {

    private PlaceholderUtils() {
    }

    private static final String PLACEHOLDER = "%s";

    private static final String WRAPPED_PLACEHOLDER = "(%s)";

    /**
     * 如果 replace 为空字符串，则将 source 中的第一个占位符及其前一个字符删除，
     * 否则用 replace 替换第一个占位符
     *
     * @param replace 替换字符串
     * @param source  原文本
     * @return 替换后的文本
     */
    public static String replacePlaceholder(String source, String replace) {
        if (!TextUtils.isEmpty(source)) {
            int placeholderIndex = source.indexOf(PLACEHOLDER);
            if (placeholderIndex >= 0) {
                if (TextUtils.isEmpty(replace)) {
                    // 说明占位符对应的值为null，那么应该把占位符前的分隔符也删除掉
                    int prefixEnd = placeholderIndex - 1;
                    String prefix = prefixEnd > 0 ? source.substring(0, prefixEnd) : "";
                    int suffixStart = placeholderIndex + 2;
                    String suffix = suffixStart < source.length() ? source.substring(suffixStart) : "";
                    return prefix + suffix;

                } else {
                    // WRAPPED_PLACEHOLDER is used as a regex whose group matches the literal "%s",
                    // so only the first "%s" is replaced. quoteReplacement stops a "$" or "\" in
                    // replace from being read as a group reference.
                    return source.replaceFirst(WRAPPED_PLACEHOLDER, Matcher.quoteReplacement(replace));
                }
            }
        }

        // A null or empty source, or one without "%s", comes back unchanged.
        return source;
    }
}
