/*
 * Builds the APDU byte commands sent to the card and reads its responses. getCommandApdu picks a
 * fixed hex command by type, or builds a record read around a record number, and toBytes turns
 * that hex text into a new byte array. A response is judged by its last two bytes, the status
 * word, against the SW_ constants. parseCardRecord and getCardNo read fields at fixed offsets. Hex
 * parsing skips any non-hex character, so spaced strings decode the same as packed ones.
 */
package com.bratavik.android.truck.manager.nfc.tag;

import com.bratavik.android.truck.manager.cardreader.TransactionRecord;

import java.util.Locale;

public final class TagParseUtils {

    public static final String SELECT_APP_APDU = "00A40000021001";

    public static final String VERIFY_PIN_APDU = "0020000006313233343536";

    public static final String READ_BINARY_APDU = "00b095002b";

    /**
     * Kept as shorts because getStatusWord also returns a short, so (short) 0x9000 and a computed
     * 90 00 compare equal.
     */
    public static final short  SW_SUCCESS = (short) 0x9000;

    public static final short  SW_RECORD_NOT_FOUND = (short) 0x6A83;

    public static final short  SW_INCORRECT_P1P2 = (short) 0x6A86;

    public static final short  SW_AUTH_FAILED = (short) 0x6300;

    private static final String READ_RECORD_PREFIX = "00B2";

    private static final String READ_RECORD_SUFFIX = "C417";

    /**
     * getCommandApdu accepts these command types, and any other value returns an empty array.
     */
    public static final int    TYPE_SELECT_APP = 0;

    public static final int    TYPE_CHECK_PIN = 1;

    public static final int    TYPE_READ_RECORD = 2;

    public static final int    TYPE_READ_BINARY = 3;

    /**
     * Record numbers below this get a leading zero, so small numbers still fill two hex digits.
     */
    private static final int   PAD_THRESHOLD = 16;

    private static final String TAG = "NfcTagParseUtils";

    private TagParseUtils() {
    }
    
    /**
     * Like isSuccess and isRecordNotFound, this needs at least two bytes, because getStatusWord
     * reads the last two.
     */
    public static boolean isIncorrectP1P2(byte[] bytes) {
        short statusWord = getStatusWord(bytes);
        return statusWord == SW_INCORRECT_P1P2;
    }

    private static byte[] decodeHex(String hex) {
        // 得到解码后的字节数
        int digitCount = 0;
        // The first pass counts hex digits so the array can hold half that count, rounded up. An
        // odd count leaves the last byte with only its high nibble, so "ABC" gives AB C0.
        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            if ((c >= '0' && c <= '9')
                || (c >= 'A' && c <= 'F')
                || (c >= 'a' && c <= 'f')) {
                digitCount++;
            }
        }
        byte[] bytes = new byte[(digitCount + 1) / 2];

        // 解码为字节流
        int byteIndex = 0;
        boolean high = true;

        // In the second pass, non-hex characters such as spaces are skipped without flipping the
        // high/low state, so "0A 1B" decodes to 0A 1B.
        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            int nibble;
            if (c >= '0' && c <= '9') {
                nibble = c - '0';
            } else if (c >= 'A' && c <= 'F') {
                nibble = c - 'A' + 10;
            } else if (c >= 'a' && c <= 'f') {
                nibble = c - 'a' + 10;
            } else {
                nibble = -1;
            }
            if (nibble >= 0) {
                if (high) {
                    bytes[byteIndex] = (byte) (nibble << 4);
                } else {
                    bytes[byteIndex++] |= (byte) nibble;
                }
                high = !high;
            }
        }
        return bytes;
    }

    /**
     * Converts the whole array through toHex. Reading length throws NullPointerException on null.
     */
    public static String bytesToHex(byte[] bytes) {
        return ByteUtils.toHex(bytes, 0, bytes.length);
    }

    /**
     * 从应答数据中获取卡号
     * 
     * @param appResponse
     *            应答数据
     * @return 返回获取后的卡号
     */
    public static String getCardNo(byte[] appResponse) {
        // Returns 16 hex digits from bytes 12 through 19. Null or empty input gives null, and a
        // non-empty response shorter than 20 bytes throws ArrayIndexOutOfBoundsException.
        if (null != appResponse && appResponse.length > 0) {
            String resString = ByteUtils.toHex(appResponse, 12, 8);
            return resString;
        }
        return null;
    }

    /**
     * 根据命令类型和所需要的参数，获取需要请求给卡的APDU命令
     * 
     * @param commandType
     *            命令类型
     * @param capacity
     *            不同命令类型所需要的参数
     * @return 请求APDU命名的byte数组形式
     */
    public static byte[] getCommandApdu(int commandType, int capacity) {
        // Unknown types match no case and return this empty array.
        byte[] retVal = new byte[0];
        switch (commandType) {
            case TYPE_SELECT_APP:
                retVal = TagParseUtils.toBytes(SELECT_APP_APDU);
                break;
            case TYPE_CHECK_PIN:
                retVal = TagParseUtils.toBytes(VERIFY_PIN_APDU);
                break;
            case TYPE_READ_RECORD:
                // Only record reads use capacity, and the other types ignore it.
                retVal = TagParseUtils.toBytes(buildReadRecordApdu(capacity));
                break;
            case TYPE_READ_BINARY:
                retVal = TagParseUtils.toBytes(READ_BINARY_APDU);
                break;
        }
        return retVal;
    }

    /**
     * 构建readRecord的APDU
     * 
     * @param capacity
     *            对应的index
     * @return 构建后的readRecord的APDU
     */
    private static String buildReadRecordApdu(int capacity) {
        final StringBuilder sb = new StringBuilder();
        sb.append(READ_RECORD_PREFIX);
        // 5 gives "00B205C417", and 26 gives "00B21aC417". toHexString writes lowercase, which the
        // decoder also accepts. Values of 256 and above add digits and change the command length.
        if (capacity < PAD_THRESHOLD) {
            sb.append("0").append(Integer.toHexString(capacity));
        } else {
            sb.append(Integer.toHexString(capacity));
        }
        sb.append(READ_RECORD_SUFFIX);
        return sb.toString();
    }

    /**
     * 解析应答的记录为记录对象
     * 
     * @param bytes
     *            应答byte数组
     * @return 解析后的记录
     */
    public static TransactionRecord parseCardRecord(byte[] bytes) {
        // Null or under 23 bytes gives null, because the fields read span indexes 0 through 22.
        if (null == bytes || bytes.length < 23) {
            return null;
        }
        final TransactionRecord record = new TransactionRecord();
        byte[] tmp = new byte[2];

        // 解析卡交易序号,2字节
        System.arraycopy(bytes, 0, tmp, 0, tmp.length);
        // Bytes 0 and 1 are read big-endian, so 00 2A gives 42.
        record.setCardTransId(ByteUtils.readBigEndianInt(tmp, 0, tmp.length));

        // 解析交易金额
        tmp = new byte[3];
        System.arraycopy(bytes, 2, tmp, 0, tmp.length);
        tmp = new byte[4];
        System.arraycopy(bytes, 5, tmp, 0, tmp.length);
        // Bytes 5 through 8 are read as a big-endian int. If the top bit is set, the stored string
        // is negative.
        int amountCents = ByteUtils.readBigEndianInt(tmp, 0, tmp.length);
        record.setAmount(String.valueOf(amountCents));

        // 解析操作类型
        record.setOperationKind(bytes[9]);

        // 解析PSAM卡序列号
        tmp = new byte[6];
        // Bytes 10 through 15 become 12 uppercase hex digits.
        System.arraycopy(bytes, 10, tmp, 0, tmp.length);
        record.setPsamId(bytesToHex(tmp));

        // 解析交易日期
        tmp = new byte[4];
        // Bytes 16 through 19 become 8 hex digits, and the time below uses bytes 20 through 22 as
        // 6 digits.
        System.arraycopy(bytes, 16, tmp, 0, tmp.length);
        record.setDate(bytesToHex(tmp));

        // 解析交易时间
        tmp = new byte[3];
        System.arraycopy(bytes, 20, tmp, 0, tmp.length);
        record.setTime(bytesToHex(tmp));
        return record;
    }

    /**
     * 从状态数据的最后两个中解析出SW1和SW2
     * 
     * @param bytes
     *            状态数据
     * @return 最后两个byte组成的状态字
     */
    private static short getStatusWord(byte[] bytes) {
        // The shift keeps the sign of SW1, but the short cast drops the upper bits, so 90 00
        // yields the same short as SW_SUCCESS. Arrays shorter than two bytes throw
        // ArrayIndexOutOfBoundsException.
        int len = bytes.length;
        int first = (int) bytes[len - 2];
        int sw1 = (first << 8);

        // The 0xFF mask stops a byte such as 0x83 from sign-extending and overwriting SW1 with
        // ones.
        int sw2 = (int) bytes[len - 1] & 0xFF;
        return (short) (sw1 | sw2);
    }

    /**
     * 是否有应答数据，条件为：数据包括长度信息，且长度信息不为0x0000
     * 
     * @param response
     *            应答数据
     * @return true 有返回数据
     */
    public static boolean hasResponseData(byte[] response) {
        // Checks the first two bytes, not the trailing status word. 00 00 means no data, and any
        // other pair, such as 00 05, counts as data.
        return null != response && response.length >= 2
               && ByteUtils.readBigEndianInt(response, 0, 2) != 0x0000;
    }

    /**
     * 判断SW1和SW2中是否包含了0x90和0x00
     */
    public static boolean isSuccess(byte[] response) {
        return getStatusWord(response) == SW_SUCCESS;
    }

    /**
     * 判断SW1SW2中是否包含了0x6a 和0x83
     */
    public static boolean isRecordNotFound(byte[] response) {
        return getStatusWord(response) == SW_RECORD_NOT_FOUND;
    }

    /**
     * 从十六进制字符串转为字节流
     * 
     * @param hex
     *            十六进制字符串，可以带空格分隔符
     * @return 转换后的字节数组
     */
    public static byte[] toBytes(String hex) {
        // Each call returns a new array and skips separators and any other non-hex characters.
        byte[] bytes = decodeHex(hex);

        return bytes;
    }

    public static int decodeHexInto(String hex, byte[] bytes) {
        // 解码为字节流
        int byteIndex = 0;
        boolean high = true;

        // Decodes into a caller buffer and returns how many complete bytes were written. Decoding
        // stops once the buffer is full, so "AABBCC" into 2 bytes gives AA BB and returns 2. A
        // trailing odd digit fills only the high nibble of the next byte and is not counted.
        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            int nibble;
            if (c >= '0' && c <= '9') {
                nibble = c - '0';
            } else if (c >= 'A' && c <= 'F') {
                nibble = c - 'A' + 10;
            } else if (c >= 'a' && c <= 'f') {
                nibble = c - 'a' + 10;
            } else {
                nibble = -1;
            }
            if (nibble >= 0) {
                if (high) {
                    bytes[byteIndex] = (byte) (nibble << 4);
                } else {
                    bytes[byteIndex++] |= (byte) nibble;
                }
                high = !high;
            }

            // Checked after each character. With a zero-length buffer, a hex digit as the first
            // character throws before this check is reached.
            if (byteIndex >= bytes.length) {
                // 避免字节缓冲区溢出
                break;
            }
        }
        return byteIndex;
    }

    /**
     * 从十六进制字符串转为字节流
     * 
     * @param hex
     *            十六进制字符串，可以带空格分隔符
     * @return 转换后的字节数组
     */
    private static byte[] decodeHexCopy(String hex) {
        // 得到解码后的字节数
        int digitCount = 0;
        // Same two passes as decodeHex: count the hex digits, allocate half that count rounded up,
        // then fill it while skipping other characters.
        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            if ((c >= '0' && c <= '9')
                || (c >= 'A' && c <= 'F')
                || (c >= 'a' && c <= 'f')) {
                digitCount++;
            }
        }
        byte[] bytes = new byte[(digitCount + 1) / 2];

        // 解码为字节流
        int byteIndex = 0;
        boolean high = true;

        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            int nibble;
            if (c >= '0' && c <= '9') {
                nibble = c - '0';
            } else if (c >= 'A' && c <= 'F') {
                nibble = c - 'A' + 10;
            } else if (c >= 'a' && c <= 'f') {
                nibble = c - 'a' + 10;
            } else {
                nibble = -1;
            }
            if (nibble >= 0) {
                if (high) {
                    bytes[byteIndex] = (byte) (nibble << 4);
                } else {
                    bytes[byteIndex++] |= (byte) nibble;
                }
                high = !high;
            }
        }
        return bytes;
    }

    /**
     * 将一个字节流转换为十六进制字符串，每个字节后添加一个空格
     * 
     * @param bytes
     *            字节流
     * @return 转换的形如"A3 0E 4D "的字符串
     */
    public static String bytesToSpacedHex(byte[] bytes) {
        // Null gives an empty string. Each byte becomes two uppercase digits and a space, so
        // {0x0E, 0xA3} gives "0E A3 " with a trailing space.
        StringBuilder sb = new StringBuilder("");
        if (bytes != null) {
            for (byte b : bytes) {
                // Masking keeps a negative byte at two digits instead of the eight that
                // toHexString gives for an int such as ffffffa3.
                String hexString = Integer.toHexString(b & 0xFF);
                if (hexString.length() == 1) {
                    hexString = '0' + hexString;
                }
                sb.append(hexString.toUpperCase(Locale.US)).append(" ");
            }
        }
        return sb.toString();
    }
}
