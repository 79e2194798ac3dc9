package com.android.recharge;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * PBOC card cryptography on hex strings: DES / 3DES (ECB), the PBOC MAC, SM4 (ECB and CBC-MAC) and
 * key diversification. Keys, data and results are hex strings; a failure gives null.
 * Padding is the PBOC one: 0x80 then zeros up to the block size.
 */
public class DES {

    /**
     * 3DES (or DES for an 8-byte key) in ECB mode.
     *
     * @param mode 0 encrypts, 1 decrypts
     * @param ecb  block mode; only ECB (0) is used
     */
    public static String TripleDes(byte mode, byte ecb, String data, String key) {
        return TripleDesWithPadding(mode, ecb, data, key, false);
    }

    /**
     * As {@link #TripleDes}, and with {@code padding} the data are padded before encryption and the
     * padding is removed after decryption.
     */
    public static String TripleDesWithPadding(byte mode, byte ecb, String data, String key, boolean padding) {
        try {
            byte[] in = hexToBytes(data);
            if (padding && mode == 0) {
                in = pad(in, 8);
            }
            byte[] out = desCipher(mode == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, hexToBytes(key)).doFinal(in);
            if (padding && mode != 0) {
                out = unpad(out);
            }
            return bytesToHex(out);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * PBOC MAC: DES-CBC over the padded data from the initial vector; with a 16-byte key the last
     * block is finished with 3DES. Returns the 8-byte MAC.
     */
    public static String CalcSingleMac(String key, String initVector, String data) {
        try {
            byte[] k = hexToBytes(key);
            byte[] in = pad(hexToBytes(data), 8);
            byte[] block = Arrays.copyOf(hexToBytes(initVector), 8);
            Cipher left = desCipher(Cipher.ENCRYPT_MODE, Arrays.copyOfRange(k, 0, 8));
            for (int i = 0; i < in.length; i += 8) {
                for (int j = 0; j < 8; j++) {
                    block[j] ^= in[i + j];
                }
                block = left.doFinal(block);
            }
            if (k.length == 16) {
                block = desCipher(Cipher.DECRYPT_MODE, Arrays.copyOfRange(k, 8, 16)).doFinal(block);
                block = left.doFinal(block);
            }
            return bytesToHex(block);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * PBOC key diversification: the left half is the factor encrypted with 3DES, the right half the
     * inverted factor encrypted the same way.
     */
    public static String DesDiversify(String factor, String key) {
        byte[] f = hexToBytes(factor);
        byte[] inverted = new byte[f.length];
        for (int i = 0; i < f.length; i++) {
            inverted[i] = (byte) ~f[i];
        }
        String left = TripleDes((byte) 0, (byte) 0, bytesToHex(f), key);
        String right = TripleDes((byte) 0, (byte) 0, bytesToHex(inverted), key);
        return left == null || right == null ? null : left + right;
    }

    /**
     * SM4 in ECB mode.
     *
     * @param mode 1 encrypts, 0 decrypts
     */
    public static String Sm4Ecb(String key, int mode, String data) {
        return Sm4EcbWithPadding(key, mode, data, false);
    }

    /**
     * As {@link #Sm4Ecb}, and with {@code padding} the data are padded before encryption and the
     * padding is removed after decryption.
     */
    public static String Sm4EcbWithPadding(String key, int mode, String data, boolean padding) {
        try {
            byte[] in = hexToBytes(data);
            if (padding && mode == 1) {
                in = pad(in, 16);
            }
            if (in.length % 16 != 0) {
                return null;
            }
            SM4Engine engine = new SM4Engine();
            engine.init(mode == 1, new KeyParameter(hexToBytes(key)));
            byte[] out = new byte[in.length];
            for (int i = 0; i < in.length; i += 16) {
                engine.processBlock(in, i, out, i);
            }
            if (padding && mode != 1) {
                out = unpad(out);
            }
            return bytesToHex(out);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * SM4-CBC MAC over the padded data from the initial vector; returns the last 16-byte block.
     */
    public static String Sm4CbcMacWithPadding(String key, String initVector, String data) {
        try {
            byte[] in = pad(hexToBytes(data), 16);
            byte[] block = Arrays.copyOf(hexToBytes(initVector), 16);
            SM4Engine engine = new SM4Engine();
            engine.init(true, new KeyParameter(hexToBytes(key)));
            for (int i = 0; i < in.length; i += 16) {
                for (int j = 0; j < 16; j++) {
                    block[j] ^= in[i + j];
                }
                byte[] out = new byte[16];
                engine.processBlock(block, 0, out, 0);
                block = out;
            }
            return bytesToHex(block);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher desCipher(int mode, byte[] key) throws Exception {
        Cipher cipher;
        if (key.length == 8) {
            cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "DES"));
        } else {
            byte[] k24 = new byte[24];
            System.arraycopy(key, 0, k24, 0, 16);
            System.arraycopy(key, 0, k24, 16, 8);
            cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(k24, "DESede"));
        }
        return cipher;
    }

    private static byte[] pad(byte[] data, int blockSize) {
        byte[] out = new byte[(data.length / blockSize + 1) * blockSize];
        System.arraycopy(data, 0, out, 0, data.length);
        out[data.length] = (byte) 0x80;
        return out;
    }

    private static byte[] unpad(byte[] data) {
        int end = data.length - 1;
        while (end >= 0 && data[end] == 0) {
            end--;
        }
        if (end >= 0 && data[end] == (byte) 0x80) {
            return Arrays.copyOf(data, end);
        }
        return data;
    }

    private static byte[] hexToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
