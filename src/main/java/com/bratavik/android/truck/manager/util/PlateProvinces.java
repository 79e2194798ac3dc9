/*
 * Builds a new unmodifiable list of the 31 single-character province abbreviations on each call,
 * in fixed order; callers cannot change it.
 */
package com.bratavik.android.truck.manager.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlateProvinces {

    public static List<Character> getProvinceChars() {
        return Collections.unmodifiableList(Arrays.asList(
                '京', '沪', '浙', '苏', '粤', '鲁', '晋', '冀', '豫', '川', '渝', '辽', '吉', '黑', '皖', '鄂', '湘', '赣', '闽', '陕',
                '甘', '宁', '蒙', '津', '贵', '云', '桂', '琼', '青', '新', '藏'));
    }
}
