/*
 * Encrypts and decrypts strings and Serializable objects with AesCbcWithIntegrity, using two keys
 * derived once at construction from a password. The main key is salted with the MD5 of package
 * name plus device id, so its ciphertext decrypts only with the same device id. The backup key is
 * salted with the MD5 of the package name alone, and only decryptBackup uses it. The object
 * methods convert through ConvertUtils to a string and then call encrypt or decrypt. Failures are
 * swallowed, and the input string is returned unchanged.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.utils.ConvertUtils;
import com.bratavik.android.utils.DeviceUtils;
import com.bratavik.android.utils.Md5Utils;

import com.tozny.crypto.android.AesCbcWithIntegrity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public final class EncryptUtils {
    private static final String TAG = "EncryptUtils";
    private static final boolean DEBUG = false;

    /**
     * Iteration count for both key derivations; changing it changes both keys, so data stored
     * under the old keys no longer decrypts.
     */
    private static final int ITERATIONS = 500;

    private AesCbcWithIntegrity.SecretKeys key;
    private AesCbcWithIntegrity.SecretKeys backupKey;

    /**
     * Shared instance, built by whichever getInstance method runs first; later calls return it
     * without deriving keys again, so a password given to getInstanceWithKey counts only on the
     * first call.
     */
    private static EncryptUtils instance;


    /**
     * The package name serves as the password.
     */
    private EncryptUtils(Context context) {
        this(context, context.getPackageName());
    }

    private EncryptUtils(Context context, String password) {
        key = buildKey(context, password);
        backupKey = buildBackupKey(context, password);
    }

    public static EncryptUtils getInstance(Context context) {
        if (instance == null) {
            instance = new EncryptUtils(context);
        }
        return instance;
    }

    public static EncryptUtils getInstanceWithKey(Context context, String password) {
        if (instance == null) {
            instance = new EncryptUtils(context, password);
        }
        return instance;
    }

    private AesCbcWithIntegrity.SecretKeys buildKey(Context context, String password) {
        String packageName = context.getPackageName();
        String deviceId = DeviceUtils.getUniqueId(context);
        AesCbcWithIntegrity.SecretKeys key = null;
        try {
            // If derivation throws one of the caught exceptions, it is dropped and null is
            // returned, so the key field stays null.
            key = AesCbcWithIntegrity.generateKeyFromPassword(password, Md5Utils.md5OfString(packageName + deviceId).getBytes("UTF-8"), ITERATIONS);
        } catch (GeneralSecurityException | UnsupportedEncodingException | SecurityException ignored) {
        }
        return key;
    }

    private AesCbcWithIntegrity.SecretKeys buildBackupKey(Context context, String password) {

        String packageName = context.getPackageName();

        AesCbcWithIntegrity.SecretKeys backupKey = null;
        try {
            backupKey = AesCbcWithIntegrity.generateKeyFromPassword(password, Md5Utils.md5OfString(packageName).getBytes("UTF-8"), ITERATIONS);
        } catch (GeneralSecurityException ignored) {
        } catch (UnsupportedEncodingException ignored) {
        }
        return backupKey;
    }

    /**
     * Null or empty input is returned as is; on a decryption error the input itself is returned,
     * so a value never encrypted, or encrypted under another device id, comes back unchanged.
     */
    public String decrypt(String ciphertext) {
        if (TextUtils.isEmpty(ciphertext)) {
            return ciphertext;
        }

        String plaintext = ciphertext;
        try {
            plaintext = AesCbcWithIntegrity.decryptString(new AesCbcWithIntegrity.CipherTextIvMac(ciphertext), key);
        } catch (GeneralSecurityException ignored) {
        } catch (UnsupportedEncodingException ignored) {
        }
        return plaintext;
    }

    /**
     * Returns null only when decrypt returns null, which happens only for null input; otherwise
     * ConvertUtils decodes the decrypted string.
     */
    @Nullable
    public <T extends Serializable> T decryptObject(@NonNull String ciphertext) {
        String plaintext = decrypt(ciphertext);
        if (plaintext == null) {
            return null;
        }
        T data = ConvertUtils.decodeObject(plaintext);
        return data;
    }

    /**
     * Null or empty text is returned unchanged; otherwise the result is the string form of
     * CipherTextIvMac, which decrypt parses back. On error the plaintext is returned.
     */
    public String encrypt(String plaintext) {
        if (TextUtils.isEmpty(plaintext)) {
            return plaintext;
        }

        String ciphertext = plaintext;
        try {
            ciphertext = AesCbcWithIntegrity.encrypt(plaintext, key).toString();
        } catch (GeneralSecurityException ignored) {
        } catch (UnsupportedEncodingException ignored) {
        }
        return ciphertext;
    }

    public <T extends Serializable> String encryptObject(@NonNull T serializable) {
        String data = ConvertUtils.encodeObject(serializable);
        String encrypted = encrypt(data);
        return encrypted;
    }

    /**
     * Same steps as decrypt, but with the device-independent backup key.
     */
    public String decryptBackup(String ciphertext) {
        if (TextUtils.isEmpty(ciphertext)) {
            return ciphertext;
        }

        String plaintext = ciphertext;
        try {
            plaintext = AesCbcWithIntegrity.decryptString(new AesCbcWithIntegrity.CipherTextIvMac(ciphertext), backupKey);
        } catch (GeneralSecurityException ignored) {
        } catch (UnsupportedEncodingException ignored) {
        }
        return plaintext;
    }

}
