/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a key supplied
 * by the caller and a fixed initialization vector held by the class. Both methods build the same
 * IV, so bytes from encrypt decrypt back with the same key.
 */
package com.webank.mbank.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncrypt {

    public static byte[] decrypt(byte[] encrypted, byte[] keyBytes)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // The key must be a length the AES provider accepts (16, 24 or 32 bytes), or init throws
        // InvalidKeyException. A wrong key or damaged input usually fails in doFinal with
        // BadPaddingException.
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

        return cipher.doFinal(encrypted);
    }

    public static byte[] encrypt(String msg, String charset, byte[] keyBytes)
            throws Exception {
        byte iv[] = ivParameter.getBytes();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        // The message is encoded with the named charset before encryption, so decrypt returns raw
        // bytes that the caller must decode with that same charset.
        byte[] encrypted = cipher.doFinal(msg.getBytes(charset));
        return encrypted;
    }

    private static final String ivParameter = "ItdzfwvGcrpuLlwz";

}
