/*
 * Stand-in for com.tozny.crypto.android.AesCbcWithIntegrity (java-aes-crypto), which is not
 * served by Maven Central. Only the members the app calls (util.EncryptUtils): a password-derived
 * key pair, and authenticated AES-CBC encryption of strings. Written from those calls: PBKDF2
 * derives an AES key and an HMAC-SHA256 key; a ciphertext is "iv:mac:ciphertext" in Base64, and
 * decryption checks the MAC before decrypting.
 */
package com.tozny.crypto.android;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcWithIntegrity {
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CIPHER = "AES";
    private static final String HMAC_ALGORITHM = "HmacSHA256";
    private static final String PBE_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final int AES_KEY_LENGTH_BITS = 128;
    private static final int HMAC_KEY_LENGTH_BITS = 256;
    private static final int IV_LENGTH_BYTES = 16;
    private static final int BASE64_FLAGS = Base64.NO_WRAP;
    private static final String UTF_8 = "UTF-8";

    /**
     * The AES key and the HMAC key derived together from one password.
     */
    public static class SecretKeys {
        private final SecretKey confidentialityKey;
        private final SecretKey integrityKey;

        public SecretKeys(SecretKey confidentialityKey, SecretKey integrityKey) {
            this.confidentialityKey = confidentialityKey;
            this.integrityKey = integrityKey;
        }

        public SecretKey getConfidentialityKey() {
            return confidentialityKey;
        }

        public SecretKey getIntegrityKey() {
            return integrityKey;
        }
    }

    /**
     * IV, ciphertext and the MAC over both; toString gives "iv:mac:ciphertext" in Base64 and the
     * String constructor reads that form back.
     */
    public static class CipherTextIvMac {
        private final byte[] cipherText;
        private final byte[] iv;
        private final byte[] mac;

        public CipherTextIvMac(byte[] cipherText, byte[] iv, byte[] mac) {
            this.cipherText = cipherText;
            this.iv = iv;
            this.mac = mac;
        }

        public CipherTextIvMac(String base64IvAndCipherText) {
            String[] parts = base64IvAndCipherText.split(":");
            if (parts.length != 3) {
                throw new IllegalArgumentException("Cannot parse iv:mac:ciphertext");
            }
            iv = Base64.decode(parts[0], BASE64_FLAGS);
            mac = Base64.decode(parts[1], BASE64_FLAGS);
            cipherText = Base64.decode(parts[2], BASE64_FLAGS);
        }

        byte[] ivCipherConcat() {
            byte[] combined = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(cipherText, 0, combined, iv.length, cipherText.length);
            return combined;
        }

        @Override
        public String toString() {
            return Base64.encodeToString(iv, BASE64_FLAGS) + ":" + Base64.encodeToString(mac, BASE64_FLAGS)
                    + ":" + Base64.encodeToString(cipherText, BASE64_FLAGS);
        }
    }

    public static SecretKeys generateKeyFromPassword(String password, byte[] salt, int iterations)
            throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations,
                AES_KEY_LENGTH_BITS + HMAC_KEY_LENGTH_BITS);
        byte[] keyBytes = SecretKeyFactory.getInstance(PBE_ALGORITHM).generateSecret(spec).getEncoded();
        byte[] aesBytes = Arrays.copyOfRange(keyBytes, 0, AES_KEY_LENGTH_BITS / 8);
        byte[] hmacBytes = Arrays.copyOfRange(keyBytes, AES_KEY_LENGTH_BITS / 8,
                AES_KEY_LENGTH_BITS / 8 + HMAC_KEY_LENGTH_BITS / 8);
        return new SecretKeys(new SecretKeySpec(aesBytes, CIPHER), new SecretKeySpec(hmacBytes, HMAC_ALGORITHM));
    }

    public static CipherTextIvMac encrypt(String plaintext, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH_BYTES];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeys.getConfidentialityKey(), new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(plaintext.getBytes(UTF_8));
        byte[] mac = generateMac(new CipherTextIvMac(cipherText, iv, new byte[0]).ivCipherConcat(),
                secretKeys.getIntegrityKey());
        return new CipherTextIvMac(cipherText, iv, mac);
    }

    public static String decryptString(CipherTextIvMac civ, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] expectedMac = generateMac(civ.ivCipherConcat(), secretKeys.getIntegrityKey());
        if (!MessageDigest.isEqual(expectedMac, civ.mac)) {
            throw new GeneralSecurityException("MAC stored in civ does not match computed MAC.");
        }
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKeys.getConfidentialityKey(), new IvParameterSpec(civ.iv));
        return new String(cipher.doFinal(civ.cipherText), UTF_8);
    }

    private static byte[] generateMac(byte[] data, SecretKey integrityKey) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(HMAC_ALGORITHM);
        mac.init(integrityKey);
        return mac.doFinal(data);
    }
}
