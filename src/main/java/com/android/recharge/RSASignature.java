package com.android.recharge;

import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * SHA1withRSA signatures of the card issuing.
 */
public class RSASignature {
    private static final String ALGORITHM = "SHA1WithRSA";

    /** The signature of the content, or null when signing fails. */
    public static byte[] sign(RSAPrivateKey key, byte[] content) {
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(key);
            signature.update(content);
            return signature.sign();
        } catch (Exception e) {
            return null;
        }
    }

    /** True when sign is a valid signature of the content under the key. */
    public static boolean doCheck(RSAPublicKey key, byte[] content, byte[] sign) {
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(key);
            signature.update(content);
            return signature.verify(sign);
        } catch (Exception e) {
            return false;
        }
    }
}
