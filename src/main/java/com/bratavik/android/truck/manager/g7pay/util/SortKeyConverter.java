package com.bratavik.android.truck.manager.g7pay.util;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.util.Locale;

/**
 * Turns a name (bank name, car number) into the key lists sort it by: each Chinese character is
 * replaced by its pinyin without tone, other characters are kept, and the result is upper case.
 */
public final class SortKeyConverter {

    private SortKeyConverter() {
    }

    /**
     * @return the sort key, or null for a null name
     */
    public static String convert(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            String[] pinyins = c >= '\u4e00' && c <= '\u9faf'
                    ? PinyinHelper.convertToPinyinArray(c, PinyinFormat.WITHOUT_TONE) : null;
            if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
                key.append(pinyins[0]);
            } else {
                key.append(c);
            }
        }
        return key.toString().toUpperCase(Locale.ENGLISH);
    }
}
