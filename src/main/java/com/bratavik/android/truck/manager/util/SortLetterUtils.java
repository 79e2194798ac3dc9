/*
 * Picks a single upper-case index letter for a keyword. A leading Chinese character gives its
 * pinyin initial, a leading Latin letter gives itself, and anything else or an empty keyword gives
 * "#".
 */
package com.bratavik.android.truck.manager.util;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.util.Locale;

public final class SortLetterUtils {

    private static final String TAG = "com.bratavik.android.truck.manager.h1.y";

    private static final String CHINESE_PATTERN = "[\\u4e00-\\u9faf]";

    private static final String LETTER_PATTERN = "[a-zA-Z]+";

    // 重庆市 cqs
    private static final String SPECIAL_NAME_FOR_C = "重庆市";

    // 厦门市 xms
    private static final String SPECIAL_NAME_FOR_X = "厦门市";

    private static final String DEFAULT_INDEX = "#";

    private static final String INDEX_C = "C";

    private static final String INDEX_X = "X";

    private SortLetterUtils() {

    }

    public static String getIndexLetter(String keyword) {
        String sortLetter = DEFAULT_INDEX;
        if (keyword == null || keyword.length() == 0) {
            return sortLetter;
        }
        if (!TextUtils.isEmpty(keyword)) {
            // Two exact whole-keyword matches return fixed letters before any pinyin lookup.
            if (SPECIAL_NAME_FOR_C.equals(keyword)) {
                return INDEX_C;
            } else if (SPECIAL_NAME_FOR_X.equals(keyword)) {
                return INDEX_X;
            }
        }
        // Only the first character is tested, so "Beijing" gives "B" and "3rd" gives "#".
        String keywordPy = keyword.substring(0, 1);
        if (keywordPy.matches(CHINESE_PATTERN)) {
            // 取第一个
            // The index letter is the first letter of the character's pinyin.
            String[] pinyins = PinyinHelper.convertToPinyinArray(keyword.charAt(0), PinyinFormat.WITHOUT_TONE);
            // An empty pinyin array or an empty first reading keeps "#".
            if (pinyins.length > 0 && pinyins[0].length() > 0) {
                sortLetter = pinyins[0].substring(0, 1);
            }
        } else if (keywordPy.matches(LETTER_PATTERN)) {
            // 不进行 转换
            sortLetter = keywordPy;
        }
        // Upper-casing uses a fixed locale, so results do not vary with device locale.
        sortLetter = sortLetter.toUpperCase(Locale.ROOT);
        return sortLetter;
    }
}
