package com.bratavik.android.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of passwords and payloads, with Base64 text on the outside. Keys and ivs are
 * UTF-8 strings; a key is zero-padded or cut to 16, 24 or 32 bytes and an iv to 16 bytes.
 * With an iv the mode is CBC, otherwise ECB; both use PKCS5 padding.
 */
public class PasswordEncryptor {

    private static final String CBC = "AES/CBC/PKCS5Padding";

    private static final String ECB = "AES/ECB/PKCS5Padding";

    private PasswordEncryptor() {
    }

    /**
     * @return the Base64 cipher text, or null when the text cannot be encrypted
     */
    public static String encrypt(String text, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance(CBC);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(fit(iv, 16)));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Encrypts the text with the app key in ECB mode, e.g. parameters handed to a partner page.
     *
     * @return the Base64 cipher text, or null when the text cannot be encrypted
     */
    public static String encrypt(Context context, String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance(ECB);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Decrypts Base64 cipher text made in ECB mode with the key.
     *
     * @return the plain text, or null when it cannot be decrypted
     */
    public static String decrypt(String cipherText, String key) {
        try {
            Cipher cipher = Cipher.getInstance(ECB);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    private static SecretKeySpec keySpec(String key) {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        int size = raw.length <= 16 ? 16 : raw.length <= 24 ? 24 : 32;
        return new SecretKeySpec(fit(key, size), "AES");
    }

    private static byte[] fit(String value, int size) {
        return Arrays.copyOf(value.getBytes(StandardCharsets.UTF_8), size);
    }
}
