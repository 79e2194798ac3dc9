package com.android.recharge;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

/**
 * RSA helpers of the card issuing: key pair generation, public key from modulus and exponent,
 * PKCS#1 encryption and decryption. A failed encryption or decryption gives null.
 */
public class RSAUtils {
    private static final String CIPHER = "RSA/ECB/PKCS1Padding";

    /** A new 1024-bit key pair under the keys "public" and "private". */
    public static HashMap<String, Object> getKeys() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        HashMap<String, Object> map = new HashMap<>();
        map.put("public", pair.getPublic());
        map.put("private", pair.getPrivate());
        return map;
    }

    /** The public key of the big-endian modulus and exponent, or null when they are invalid. */
    public static RSAPublicKey genRSAPublicKey(byte[] modulus, byte[] exponent) {
        try {
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, exponent));
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encryptData(RSAPublicKey key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] decryptData(RSAPrivateKey key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
