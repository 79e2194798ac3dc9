/*
 * Static conversions between byte arrays, hex text and ints for the tag-parsing code. toHex and
 * toHexReversed turn each byte into two uppercase digits through HEX_DIGITS, one walking forward
 * over a slice and one walking backward. The int readers fold bytes in with the most significant
 * first and mask each byte to 0-255, so a negative byte cannot fill the earlier bits with ones.
 * intToBytes gives the big-endian four-byte inverse.
 */
package com.bratavik.android.truck.manager.nfc.tag;

/**
 * 字节处理工具类
 */
public final class ByteUtils {

    /**
     * These are named integer constants. VALUE_8_ALT, VALUE_4_ALT and VALUE_10_ALT have the same
     * values as VALUE_8, VALUE_4 and VALUE_10.
     */
    public static final int    VALUE_2            = 2;

    public static final int    VALUE_3            = 3;

    public static final int    VALUE_4            = 4;

    public static final int    VALUE_6            = 6;

    public static final int    VALUE_8            = 8;

    public static final int    VALUE_9            = 9;

    public static final int    VALUE_5            = 5;

    public static final int    VALUE_10           = 10;

    public static final int    VALUE_12           = 12;

    public static final int    VALUE_16           = 16;

    public static final int    VALUE_20           = 20;

    public static final int    VALUE_8_ALT        = 8;

    public static final int    VALUE_4_ALT         = 4;

    public static final int    VALUE_24           = 24;

    public static final int    VALUE_10_ALT       = 10;

    public static final int    VALUE_23           = 23;

    public static final short  MASK_BYTE_SHORT    = 0xFF;

    /**
     * Low-nibble mask, which also clears the ones that an arithmetic shift brings in for negative
     * bytes.
     */
    private static final short MASK_NIBBLE_SHORT   = 0x0f;

    private static final int   MASK_BYTE          = 0xFF;

    private static final char[] HEX_DIGITS        = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
            
    private ByteUtils() {

    }

    /**
     * Any exception from Integer.valueOf returns defaultVal, whether from a null or malformed
     * value or a bad radix. For example, "1F" in radix 16 gives 31, and "zz" gives the default.
     */
    public static int parseIntOrDefault(String value, int redix, int defaultVal) {
        try {
            int result = Integer.valueOf(value, redix);
            return result;
        } catch (Exception e) {
            return defaultVal;
        }

    }
    
    /**
     * 将byte数组转换为字符串
     * 
     * @param data
     *            bytes源数据
     * @param offset
     *            源数据起始点
     * @param count
     *            源数据长度
     * @return 转换后的字符串
     */
    public static String toHex(byte[] data, int offset, int count) {

        // Writes count * 2 chars, and a slice that runs past the end of data throws
        // ArrayIndexOutOfBoundsException. Byte 0xA3 gives "A3": b >> 4 is -6, and masking with
        // 0x0f leaves 10, which is digit A.
        final char[] result = new char[count * VALUE_2];
        final int end = count + offset;
        for (int inputIndex = offset, outputIndex = 0; inputIndex < end; inputIndex++, outputIndex +=
            VALUE_2) {
            final byte b = data[inputIndex];
            result[outputIndex] = HEX_DIGITS[((b >> VALUE_4_ALT) & MASK_NIBBLE_SHORT)];
            result[outputIndex + 1] = HEX_DIGITS[(b & MASK_NIBBLE_SHORT)];
        }
        return new String(result);
    }
    
    
    
    
    /**
     * 按从后向前的顺序将byte数组转换为十六进制字符串
     */
    public static String toHexReversed(byte[] data, int offset, int count) {

        final char[] result = new char[count * VALUE_2];
        
        final int end = count + offset;
        
        // Starts at the last byte of the slice, so {01, 02} gives "0201".
        for (int inputIndex = end - 1, outputIndex = 0;  inputIndex >= offset; inputIndex--, outputIndex +=
            VALUE_2) {
            final byte b = data[inputIndex];
            result[outputIndex] = HEX_DIGITS[((b >> VALUE_4_ALT) & MASK_NIBBLE_SHORT)];
            result[outputIndex + 1] = HEX_DIGITS[(b & MASK_NIBBLE_SHORT)];
        }
        
        return new String(result);
    }

    /**
     * 将byte数组转换为int数值
     * 
     * @param parts
     *            byte数组
     * @return 转换后的int值
     */
    public static int bytesToInt(byte... parts) {

        // Bytes past four push the earliest ones out of the top, so only the last four count.
        // {0x01, 0x2C} gives 300, and an empty call gives 0.
        int result = 0;
        for (byte b : parts) {
            result <<= 8;
            result |= (int) b & MASK_BYTE;
        }
        return result;
    }

    /**
     * 从数据源中读取大字节存储的整型值
     * 
     * @param data
     *            数据源
     * @param start
     *            读取的起始点
     * @param length
     *            需要读取的长度
     * @return 读取的值转为int
     */
    public static int readBigEndianInt(byte[] data, int start, int length) {
        // Same fold over data[start, start + length). Four bytes with the top bit set give a
        // negative int.
        int result = 0;
        for (int i = start, end = start + length; i < end; i++) {
            result <<= 8;
            result |= (int) data[i] & MASK_BYTE;
        }
        return result;
    }

    /**
     * 从末尾开始向前计数，读取数据为小端
     * 
     * @param bytes
     *            待处理的字节
     * @param offset
     *            从最后一位向前数的
     * @param length
     *            需要截取的长度
     * @return 返回转换后的int数值
     */
    public static int readIntFromEnd(byte[] bytes, int offset, int length) {
        // offset is an absolute index read backward, and the first byte read becomes the most
        // significant. For {01, 02, 03} with offset 2 and length 2, the result is 0x0302 = 770.
        // Reading stops at index 0 even if some of length is left.
        int result = 0;
        for (int i = offset; i >= 0 && length > 0; i--, length--) {
            result <<= 8;
            result |= (int) bytes[i] & MASK_BYTE;
        }
        return result;
    }

    /**
     * int转4字节数组
     * 
     * @param num
     *            int数值
     * @return 转换后的byte数组
     */
    public static byte[] intToBytes(int num) {
        // Big-endian order: 300 gives 00 00 01 2C, and readBigEndianInt(bytes, 0, 4) turns that
        // back into 300.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) ((num >>> 24) & MASK_BYTE);
        bytes[1] = (byte) ((num >>> 16) & MASK_BYTE);
        bytes[2] = (byte) ((num >>> 8) & MASK_BYTE);
        bytes[3] = (byte) ((num) & MASK_BYTE);

        return bytes;
    }

}
