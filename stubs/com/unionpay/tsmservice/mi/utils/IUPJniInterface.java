// Stand-in for com.unionpay.tsmservice.mi.utils.IUPJniInterface (UnionPay TSM service SDK, not published; a
// native library there): the session key of the channel to the TSM service app. The key is made here
// (random AES-128), sent sealed with the key the service hands out, and the service's replies are opened
// with it. The calls of the native library are kept by name.
package com.unionpay.tsmservice.mi.utils;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class IUPJniInterface {

    private static final Map<String, String> packageKeys = new HashMap<>();

    private static String sessionKey;

    private IUPJniInterface() {
    }

    /**
     * Makes a new key (Base64 of 16 random bytes) for the key exchange; the service's answer to it is
     * opened with it, until sSK sets the session key.
     */
    public static synchronized String mSK() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        sessionKey = Base64.encodeToString(key, Base64.NO_WRAP);
        return sessionKey;
    }

    /** Seals data with a key (both Base64): AES, the result Base64; null when it can't be sealed. */
    public static String rER(String key, String data) {
        return crypt(Cipher.ENCRYPT_MODE, key, data);
    }

    /** Opens a message sealed with the session key; null without a session key or for a bad message. */
    public static synchronized String dMG(String message) {
        return sessionKey == null ? null : crypt(Cipher.DECRYPT_MODE, sessionKey, message);
    }

    /** Sets the session key. */
    public static synchronized void sSK(String key) {
        sessionKey = key;
    }

    /** Keeps the session key of a client package. */
    public static synchronized void uSKT(String packageName, String key) {
        packageKeys.put(packageName, key);
    }

    private static String crypt(int mode, String key, String data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
            byte[] input = Base64.decode(data, Base64.NO_WRAP);
            return Base64.encodeToString(cipher.doFinal(input), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
