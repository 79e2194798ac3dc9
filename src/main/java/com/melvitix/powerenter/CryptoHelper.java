package com.melvitix.powerenter;

/**
 * Static forwards to PEJNILib; using this class loads the native library.
 */
public class CryptoHelper {
	
	/**
	 * 获取标准加密系数
	 * 
	 * @return 标准加密系数
	 */
	public static String getCalcFactor() {
		return PEJNILib.getCalcFactor();
	}

	/**
	 * 获取静态明文密码des_key
	 * 
	 * @return 静态明文密码
	 */
	public static String getDesKey() {
		return PEJNILib.getDesKey();
	}

	/**
	 * 做Text摘要加密
	 * 
	 * @return Text摘要加密结果
	 */
	public static String getTextMd5Hash(String input) {
		return PEJNILib.getTextMD5Hash(input);
	}

	/**
	 * 做RSA密文
	 * 
	 * @return RSA密文
	 */
	public static String getTextRsaCiphertext(String input) {
		return PEJNILib.getTextRSACiphertext(input);
	}

	/**
	 * 获取标准密文
	 * 
	 * @return 标准密文
	 */
	public static String getTextStandardCiphertext(String textContent,
			String textFactor) {
		// The argument order is passed unchanged: content, then factor.
		return PEJNILib.getTextStandardCiphertext(textContent, textFactor);
	}
}
