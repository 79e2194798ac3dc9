package com.bratavik.android.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * String Utils ,帮助对string类型操作
 *
*/
public class StringUtils {

    /**
     * 私有构造函数
     */
    private StringUtils() {

    }

    /**
     * 是否有非法字符串
     *
     * @param string 原始字符串
     * @return 指示有 非法字符串
     */
    public static boolean hasIllegalChar(String string) {
        boolean flag = false;
        if (TextUtils.isEmpty(string)) {
            flag = false;
        } else {
            int length = string.length();
            for (int i = 0; i < length; i++) {
                if (isIllegalChar(string.charAt(i))) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * <pre>
     * parse first int, eg. string is "get1"
     * result should is 1
     * </pre>
     *
     * @param string       origin string
     * @param defaultValue default value
     * @return integer value
     */
    public static int parseFirstInt(String string, int defaultValue) {
        int firstIntIndex = 0;
        int length = string.length();
        char current;
        boolean find = false;
        for (firstIntIndex = 0; firstIntIndex < length; firstIntIndex++) {
            current = string.charAt(firstIntIndex);
            if (current >= 48 && current <= 57) {
                find = true;
                break;
            }
        }
        int lastIntIndex;
        for (lastIntIndex = firstIntIndex + 1; lastIntIndex < length; lastIntIndex++) {
            current = string.charAt(lastIntIndex);
            if (current < 48 || current > 57) {
                break;
            }
        }
        int value;
        try {
            value = find ? Integer.parseInt(string.substring(firstIntIndex, lastIntIndex)) : defaultValue;
        } catch (NumberFormatException ignore) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * <pre>
     *  Filter characters that are not displayed correctly.
     * </pre>
     *
     * @param text original text
     * @return correct characters
     */
    public static String removeIllegalChars(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        } else {
            StringBuilder builder = new StringBuilder();
            int length = text.length();
            char chr = 0;
            for (int index = 0; index < length; index++) {
                chr = text.charAt(index);
                if (!isIllegalChar(chr)) {
                    builder.append(chr);
                }
            }
            return builder.toString();
        }
    }

    /**
     * 获取&链接的参数
     *
     * @param url           url
     * @param parameterName 参数名
     * @return 参数值
     */
    public static String getParamValue(String url, String parameterName) {
        String result = "";
        int idx = url.indexOf(parameterName + "=");
        while (idx > 0 && url.charAt(idx - 1) != '&' && url.charAt(idx - 1) != '?') {
            idx = url.indexOf(parameterName + "=", idx + 1);
        }
        if (idx == -1) {
            return result;
        } else {
            int end = url.indexOf("&", idx);
            if (end == -1) {
                end = url.length();
            }
            result = url.substring(idx + parameterName.length() + 1, end);
            return result;
        }
    }

    /**
     * 获取堆栈字符串（异常堆栈字符串）
     *
     * @param throwable 错误
     * @param <T>       泛型
     * @return 捕获堆栈字符串
     */
    public static <T extends Throwable> String getStackTraceString(@NonNull T throwable) {
        StringWriter sw = new StringWriter(1024);
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }

    /**
     * text 是否是空
     *
     * @param text 目标文本
     * @return 真假
     */
    static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;

    }

    /**
     * 判断 string是否相等
     *
     * @param left  string
     * @param right string
     * @return 判断结果-指示两者是否相等
     */
    public static boolean isEqual(String left, String right) {
        return (left == right) ? true : (left == null || right == null) ? false : left.equals(right);
    }

    /**
     * 转换为 double类型
     *
     * @param string       字符串数字
     * @param defaultValue 当出现错误时返回此数据
     * @return 目标数据
     */
    public static double toDouble(String string, double defaultValue) {
        try {
            return Double.parseDouble(string);
        } catch (Exception ignore) {
            return defaultValue;
        }
    }

    /**
     * 转换为float
     *
     * @param string       string string
     * @param defaultValue 当出现错误时返回此数据
     * @return 目标数据
     */
    public static float toFloat(String string, float defaultValue) {
        try {
            return Float.parseFloat(string);
        } catch (Exception ignore) {
            return defaultValue;
        }
    }

    /**
     * 转换为 int类型数据
     *
     * @param string       字符串数字
     * @param defaultValue 当出现错误时返回此数据
     * @return 目标数据
     */
    public static int toInt(String string, int defaultValue) {
        try {
            return Integer.parseInt(string);
        } catch (Exception ignore) {
            return defaultValue;
        }
    }

    /**
     * 转换为 long类型
     *
     * @param string       字符串数字
     * @param defaultValue 当出现错误时返回此数据
     * @return 目标数据
     */
    public static long toLong(String string, long defaultValue) {
        try {
            return Long.parseLong(string);
        } catch (Exception ignore) {
            return defaultValue;
        }
    }

    /**
     * charsquence 转换为 string类型
     *
     * @param sequence             charsquence
     * @param returnEmptyIfIsNull 如果值是空 是否返回空
     * @return 字符串, 如果如果值是空 未启用返回null
     */
    public static String toTrimmedString(@Nullable CharSequence sequence, boolean returnEmptyIfIsNull) {
        return sequence == null ? (returnEmptyIfIsNull ? "" : null) : sequence.toString().trim();
    }

    /**
     * 此char 是否是非法char
     *
     * @param character char
     * @return 返回true表示非法
     */
    private static boolean isIllegalChar(char character) {
        return !('\u0000' == character || '\t' == character
                || '\n' == character || '\r' == character
                || (' ' <= character && '\ud7ff' >= character)
                || ('\ue000' <= character && '\ufffd' >= character));

    }

}
