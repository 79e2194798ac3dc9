/*
 * Encrypts and decrypts byte arrays with two-key triple DES in CBC mode, using an all-zero IV and
 * no padding. Both public methods build a fresh Cipher on each call and derive the SecretKey
 * through getSecretKey. Any JCE failure is wrapped in an IllegalStateException. Because of
 * NoPadding, callers must supply data whose length is a multiple of the 8-byte DES block.
 */
package etc.obu.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDES {
    /** 算法名称 */  
    public static final String CIPHER_ALGORITHM_CBC = "DESede/CBC/NoPadding";  

    /**
     * 
     * Description: 16字节密钥扩展为24字节（K1K2K1）
     * @param keyBytes
     * @return
     */
    private static byte[] encryptKey(byte[] keyBytes) {
        try {
            byte[] keyBuf = new byte[24];
            System.arraycopy(keyBytes, 0, keyBuf, 0, 16);
            System.arraycopy(keyBytes, 0, keyBuf, 16, 8);

            return keyBuf;
        }
        catch(Exception e) {
            e.printStackTrace();
            return new byte[24];
        }
    }

    /**
     * 
     * Description: 
     * @param keybyte
     * @return
     */
    private static SecretKey getSecretKey(byte[] keybyte) {
        try {
            byte[] keyBuf = new byte[24];
            SecretKeyFactory keyFactory = null; 
            // A 16-byte key K1K2 fills bytes 0-15, and the loop copies K1 into bytes 16-23, giving
            // the K1K2K1 layout that DESede takes. A 24-byte key has its third part overwritten by
            // K1. A key longer than 24 bytes or shorter than 8 bytes throws here, so the method
            // returns null and cipher.init then fails.
            System.arraycopy(keybyte, 0, keyBuf, 0, keybyte.length);
            for(int i = 0; i < 8; i++){
                keyBuf[i+16] = keybyte[i];
            }
            DESedeKeySpec keySpec = new DESedeKeySpec(keyBuf);
            keyFactory = SecretKeyFactory.getInstance("DESede");
            return keyFactory.generateSecret(keySpec);
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 
     * Description: 全零向量
     * @return
     */
    private static byte[] getIV() {  
        return new byte[8];
    } 

    /**
     * 
     * Description: 
     * @param dataBytes
     * @param keyBytes
     * @return
     */
    public static byte[] decryptCBC(byte[] dataBytes, byte[] keyBytes) {
        try {
            // CBC模式解密
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_CBC);  
            // 3DES加密/解密向量
            IvParameterSpec iv = new IvParameterSpec(getIV());  
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(keyBytes), iv);  
            // doFinal throws IllegalBlockSizeException when the data length is not a multiple of
            // 8; the catch below rethrows it as IllegalStateException.
            byte[] decBytes = cipher.doFinal(dataBytes);  
            return decBytes;  
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("3DES CBC decryption failed", e);
        }  
    } 

    /**
     * 
     * Description: 
     * @param dataBytes
     * @param keyBytes
     * @return
     */
    public static byte[] encryptCBC(byte[] dataBytes, byte[] keyBytes) {
        try {
            // CBC模式加密
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_CBC);
            // 3DES加密/解密向量
            IvParameterSpec iv = new IvParameterSpec(getIV());
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(keyBytes), iv);
            // The output has the same length as the input, since no padding is added.
            byte[] encBytes = cipher.doFinal(dataBytes);  
            return encBytes;  
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("3DES CBC encryption failed", e);
        }
    }
}
