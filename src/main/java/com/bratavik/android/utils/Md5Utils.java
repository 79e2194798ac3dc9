/*
 * Computes MD5 digests as lowercase 32-character hex strings, either by streaming a file in
 * 1024-byte chunks or by hashing a string's UTF-8 bytes. A file failure returns null, while a
 * string failure returns an empty string.
 */
package com.bratavik.android.utils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static final String TAG = "EncodingUtils";
    private static final boolean DEBUG = false;
    private static final String ALGORITHM = "MD5";
    private static final int BYTE_RANGE = 256;
    private static final int HEX_RADIX = 16;
    private static final String HEX_PAD_FORMAT = "%32s";

    public static String md5OfFile(final File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        final int buffer = 1024;
        try (FileInputStream fis = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(ALGORITHM);
            byte[] bytes = new byte[buffer];
            int byteCount;
            // read reports how many bytes it filled, so only that slice goes to the digest; the
            // last chunk is usually shorter than the buffer.
            while ((byteCount = fis.read(bytes)) != -1) {
                digest.update(bytes, 0, byteCount);
            }
            // Signum 1 keeps the 16-byte digest non-negative, but toString drops leading zero
            // digits, so a digest starting with byte 0x0a prints only 31 characters.
            BigInteger bi = new BigInteger(1, digest.digest());
            String result = bi.toString(HEX_RADIX);
            if (result.length() < 32) {
                // Pads on the left with spaces to 32 characters, then turns the spaces into '0',
                // so a 31-character "a1..." becomes "0a1...".
                result = String.format(HEX_PAD_FORMAT, result).replace(' ', '0');
            }
            return result;
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String md5OfString(@NonNull final String content) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance(ALGORITHM);
            byte[] bytes = md5.digest(content.getBytes("UTF-8"));
            for (byte b : bytes) {
                int i = b;
                // Java bytes are signed, so adding 256 maps -1 to 255 before hex formatting.
                if (i < 0) {
                    i += BYTE_RANGE;
                }
                // Values below 16 would print as one digit, so a leading zero keeps each byte at
                // two characters: 5 becomes "05".
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored) {
        }
        // If hashing fails, nothing has been appended and the empty string is returned.
        return sb.toString();
    }
}
