package app.net.message;

import java.nio.charset.Charset;

/**
 * Text fields of the voice messages: fixed-size byte fields, zero padded, in the protocol charset
 * (UTF-8 unless the engine sets another one at start).
 */
public class StringCodec {

    private static volatile Charset CHARSET = Charset.forName("UTF-8");

    /** Sets the charset of all protocol text, e.g. "UTF-8". */
    public static void setCharset(String charsetName) {
        CHARSET = Charset.forName(charsetName);
    }

    public static Charset getCharset() {
        return CHARSET;
    }

    /** The whole text in the protocol charset, for variable-length bodies; null gives no bytes. */
    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(CHARSET);
    }

    /** Text of a variable-length body, trimmed. */
    public static String fromBytes(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, CHARSET).trim();
    }

    /**
     * The text as exactly length bytes: cut when longer, zero padded when shorter; null gives
     * zeros.
     */
    public static byte[] toFixedBytes(String text, int length) {
        byte[] out = new byte[length];
        if (text != null) {
            byte[] bytes = text.getBytes(CHARSET);
            System.arraycopy(bytes, 0, out, 0, Math.min(bytes.length, length));
        }
        return out;
    }

    public static byte[] toBytes(String text, int length) {
        return toFixedBytes(text, length);
    }

    public static byte[] encode(String text, int length) {
        return toFixedBytes(text, length);
    }

    /**
     * The text of a fixed-size field: the bytes before the first zero, trimmed.
     */
    public static String fromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, CHARSET).trim();
    }

    public static String decode(byte[] bytes) {
        return fromBytes(bytes);
    }
}
