package com.bratavik.android.utils;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.ObjectSerializer;

import java.io.Serializable;

/**
 * convert utils 转换类型工具类 ，用于转换 部分类型为方便处理的类型
 *
 */
public class ConvertUtils {

    private static final boolean DEBUG = false;
    private static final String TAG = "ConvertUtils";


    /**
     * 私有构造函数
     */
    private ConvertUtils() {
    }

    /**
     * byte[]转换成int类型
     *
     * @param data byte[]
     * @return int
     */
    public static int bytesToInt(@NonNull byte[] data) {
        // Big-endian: data[0] is the high byte. For example {0x12,0x34,0x56,0x78} gives
        // 0x12345678. The array needs at least 4 bytes, and any extra bytes are ignored.
        return ((data[3] & 0xFF)) | ((data[2] & 0xFF) << 8) | ((data[1] & 0xFF) << 16) | ((data[0] & 0xFF) << 24);
    }

    /**
     * 数字转ip地址
     *
     * @param ip ip数字
     * @return 返回ip字符串地址
     */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * 对象编码（序列化）
     *
     * @param obj 序列化对象
     * @param <O> 序列化类型
     * @return 序列化后字符串文本
     */
    @Nullable
    public static <O extends Serializable> String encodeObject(@NonNull O obj) {
        String result = null;
        // Returns null if serialization yields no bytes; Base64 encoding is skipped then.
        byte[] data = ObjectSerializer.serialize(obj);
        if (data != null) {
            try {
                result = Base64.encodeToString(data, Base64.NO_WRAP);
            } catch (Exception e) {
                // ignored, returns null
            }
        }
        return result;
    }

    /**
     * 对象解码（逆序列化）
     *
     * @param encodedText 编码的字符串文本
     * @param <O>         序列化类型
     * @return 通过编码字符串文本逆序列化的对象
     */
    @Nullable
    public static <O extends Serializable> O decodeObject(@NonNull String encodedText) {
        try {
            // NO_WRAP must match encodeObject. Bad Base64 or a failed deserialization returns null
            // instead of throwing.
            return ObjectSerializer.deserialize(Base64.decode(encodedText, Base64.NO_WRAP));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * int 转换byte[]
     *
     * @param data int值
     * @return byte[]
     */
    public static byte[] intToBytes(int data) {
        // Reverses bytesToInt: 0x12345678 gives {0x12,0x34,0x56,0x78}.
        return new byte[]{
                (byte) (data >> 24 & 0xFF),
                (byte) (data >> 16 & 0xFF),
                (byte) (data >> 8 & 0xFF),
                (byte) (data & 0xFF)};
    }

}
