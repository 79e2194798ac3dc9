/*
 * Holds two fixed two-byte sequences and an 11-byte zero-filled array for packet code.
 */
package app.protocol.codes;

public class PacketConstants {
    public static final byte[] header = new byte[] { -86, 127 };
    public static final byte[] crlf = new byte[] { 13, 10 };
    public static final byte[] buffer = new byte[11];
}
