package com.melvitix.powerenter;

/**
 * Every instance method passes kbd_handle to native code, so the native library must be loaded
 * before any of them runs; the static block does that when the class is first used.
 */
public class PEJNILib {
	static {
		// 加载本地库
		System.loadLibrary("csiipowerenter");
	}

	/**
	 * 获取标准加密系数
	 * 
	 * @return 标准加密系数
	 */
	public static String getCalcFactor() {
		// Static calls need no keyboard handle and work before any PEJNILib is constructed.
		return getNativeCalcFactor();
	}

	/**
	 * 获取静态明文密码des_key
	 * 
	 * @return 静态明文密码
	 */
	public static String getDesKey() {
		return getNativeDesKey();
	}

	/**
	 * get the file md5 hash
	 * 
	 */
	public static String getFileMD5Hash(String tag, String input) {
		return getNativeFileMD5Hash(tag, input);
	}

	/**
	 * 做Text摘要加密
	 * 
	 * @return Text摘要加密结果
	 */
	public static String getTextMD5Hash(String text) {
		return getNativeTextMD5Hash(text);
	}

	/**
	 * 做RSA密文
	 * 
	 * @return RSA密文
	 */
	public static String getTextRSACiphertext(String text) {
		return getNativeTextRSACiphertext(text);
	}

	/**
	 * 获取标准密文
	 * 
	 * @return 标准密文
	 */
	public static String getTextStandardCiphertext(String textContent,
			String textFactor) {
		// Argument names differ from the native declaration, but the order is passed through
		// unchanged: content first, factor second.
		return getNativeTextStandardCiphertext(textContent, textFactor);
	}

	/**
	 * 本地键盘句柄
	 */
	public int kbd_handle = -1;

	/**
	 * 初始化密码键盘
	 * 
	 * @param kbdName
	 */
	public PEJNILib(String kbdName) {
		// kbd_handle stays -1 only if this constructor never finished; every later call forwards
		// whatever value the native side returned, without checking it.
		kbd_handle = createNativeKbdHandle(kbdName);
	}

	/**
	 * 清除明文信息
	 */
	public void clearPlaintext() {
		clearNativePlaintext(kbd_handle);
	}

	/**
	 * 绘制帧
	 */
	public void drawFrame() {
		setNativeDrawFrame(kbd_handle);
	}

	/**
	 * 获取带有加密系数的密文
	 * 
	 * @return 带有加密系数的密文
	 */
	public String getCiphertext(String factor) {
		// The factor is handed to native code as given; a null or empty factor is not rejected
		// here.
		return getNativeCiphertext(kbd_handle, factor);
	}

	/**
	 * 获取密码为度
	 * 
	 * @return 密码为度
	 */
	public String getContentDegree() {
		return getNativePlainDegree(kbd_handle);
	}

	/**
	 * 获取密码类型
	 * 
	 * @return 密码类型
	 */
	public int getContentType() {
		return getNativeContentType(kbd_handle);
	}

	/**
	 * 获取最后一次错误信息
	 * 
	 * @return 错误信息
	 */
	public String getLastErrorInfor() {
		return getNativeLastErrorInfor(kbd_handle);
	}

	/**
	 * get the hash of the plaintext
	 * 
	 */
	public String getPlainHash() {
		return getNativePlainHash(kbd_handle);
	}

	/**
	 * 获取明文长度
	 * 
	 * @return 明文信息值
	 */
	public int getPlaintextLenght() {
		// Called repeatedly by PEKbdActivity after each touch, so it must reflect the current
		// input length.
		return getNativePlaintextLenght(kbd_handle);
	}

	/**
	 * 释放密码键盘所占用资源
	 */
	public void onDestroy() {
		// After this call the handle is still stored in kbd_handle, so no other method on this
		// object should be called afterwards.
		onNativeDestroy(kbd_handle);
	}

	/**
	 * 明文验证
	 * 
	 * @return 密码验证结果
	 */
	public int plaintextValidityCheck() {
		return plaintextNativeValidityCheck(kbd_handle);
	}

	/**
	 * 设置可接收字段
	 * 
	 * @param acceptString
	 */
	public void setAcceptType(String acceptString) {
		setNativeAcceptType(kbd_handle, acceptString);
	}

	/**
	 * 设置加密系数
	 * 
	 * @param kbdFactor
	 *            加密系数
	 */
	public void setEncryptFactor(String kbdFactor) {
		setNativeEncryptFactor(kbd_handle, kbdFactor);
	}

	/**
	 * 设置密文加密方式
	 * 
	 * @param kbdEncryptType
	 */
	public void setEncryptType(int kbdEncryptType) {
		setNativeEncryptType(kbd_handle, kbdEncryptType);
	}

	/**
	 * 设置键盘是否随机
	 * 
	 * @param isRandom
	 */
	public void setKbdRandom(boolean isRandom) {
		setNativeKbdRandom(kbd_handle, isRandom);
	}

	/**
	 * 设置密码键盘悬浮类型
	 * 
	 * @param kbdType
	 *            类型
	 * @param kbdWidth
	 *            基准宽
	 * @param kbdHeight
	 *            基准高
	 */
	public void setKbdhoveType(int kbdType, float kbdWidth, float kbdHeight) {
		// PEKbdActivity calls this from the GL thread before surfaceChanged, so the hover type is
		// set before the native side handles the new size.
		setNativeKbdhoveType(kbd_handle, kbdType, kbdWidth, kbdHeight);
	}

	/**
	 * 设置密码最大长度
	 * 
	 * @param kbdMaxlength
	 */
	public void setMaxLength(int kbdMaxlength) {
		setNativeMaxlength(kbd_handle, kbdMaxlength);
	}

	/**
	 * 设置密码最小长度
	 * 
	 * @param kbdMinlength
	 */
	public void setMinLength(int kbdMinlength) {
		setNativeMinlength(kbd_handle, kbdMinlength);
	}

	/**
	 * 设置密码键盘公钥类型
	 * 
	 * @param kbdPublicKeyType
	 *            类型
	 */
	public void setPublicKeyType(String kbdPublicKeyType) {
		setNativePublicKeyType(kbd_handle, kbdPublicKeyType);
	}

	/**
	 * 设置软键盘显示模式
	 * 
	 * @param softkeyboardMode
	 */
	public void setSoftKbdMode(short softkeyboardMode) {
		setNativeSoftKbdMode(kbd_handle, softkeyboardMode);
	}

	/**
	 * 设置虚拟密码键盘类型
	 * 
	 * @param softkeyboardType
	 */
	public void setSoftKbdType(short softkeyboardType) {
		setNativeSoftKbdType(kbd_handle, softkeyboardType);
	}

	/**
	 * 设置sm2公钥
	 */
	public void setsm2PublicKey(String sm2PublicKey) {
		setNativeSm2PublicKey(kbd_handle, sm2PublicKey);
	}

	/**
	 * 处理surface改变
	 */
	public void surfaceChanged(int newWidth, int newHeight) {
		setNativeSurfaceChanged(kbd_handle, newWidth, newHeight);
	}

	/**
	 * 处理surface创建
	 */
	public void surfaceCreated() {
		setNativeSurfaceCreated(kbd_handle);
	}

	/**
	 * 触摸事件
	 * 
	 * @param touchType
	 *            事件类型
	 * @param xPostion
	 *            x轴坐标
	 * @param yPostion
	 *            y轴坐标
	 * @return 触摸事件返回值
	 */
	public int touchEvent(int touchType, float xPostion, float yPostion) {
		// The returned code decides what PEKbdActivity does: -1, -3 and -5 consume the touch, -2,
		// -4 and -6 close the keyboard, and any other value counts as an input change.
		return touchNativeEvent(kbd_handle, touchType, xPostion, yPostion);
	}

	private native void clearNativePlaintext(int context);

	private native int createNativeKbdHandle(String enterName);

	/**
	 * get the factor of standard encrypted plaintext
	 */
	private native static String getNativeCalcFactor();

	private native String getNativeCiphertext(int context, String kbdFactory);

	private native int getNativeContentType(int context);

	/**
	 * get the des_key of plaintext
	 */
	private native static String getNativeDesKey();

	/**
	 * get the file md5
	 */
	private native static String getNativeFileMD5Hash(String charsetName,
			String fileList);

	private native String getNativeLastErrorInfor(int context);

	private native String getNativePlainDegree(int context);

	/**
	 * get the hash of the plaintext
	 */
	private native String getNativePlainHash(int context);

	private native int getNativePlaintextLenght(int context);

	/**
	 * all the plaintext created to ciphertext
	 */
	private native String getNativeTextCiphertext(int context, String kbdFactory,
			String kbdRandomFactor);

	/**
	 * get the md5 hash
	 */
	private native static String getNativeTextMD5Hash(String hashString);

	/**
	 * get the ciphertext of rsa
	 */
	private native static String getNativeTextRSACiphertext(String input);

	/**
	 * get the standard ciphertext
	 */
	private native static String getNativeTextStandardCiphertext(String kbdFactory,
			String kbdRandomFactor);

	private native void onNativeDestroy(int context);

	private native int plaintextNativeValidityCheck(int context);

	private native void setNativeAcceptType(int context, String systemType);

	private native void setNativeDrawFrame(int context);

	private native void setNativeEncryptFactor(int context, String in);

	private native void setNativeEncryptType(int context, int encrypeType);

	/**
	 * Declared but with no Java wrapper, so only setNativeKbdRandom can be reached from outside
	 * this class.
	 */
	private native void setNativeKbdAphlaRandom(int context, boolean keyboardAphla);

	private native void setNativeKbdNumberRandom(int context,
			boolean keyboardNumber);

	private native void setNativeKbdRandom(int context, boolean keyboardRandom);

	private native void setNativeKbdSignRandom(int context, boolean keyboardSign);

	private native void setNativeKbdhoveType(int context, int hovertype,
			float widthBase, float heightBase);

	private native void setNativeMaxlength(int context, int maxlength);

	private native void setNativeMinlength(int context, int minlength);

	private native void setNativePublicKeyType(int context, String type);

	private native void setNativeSm2PublicKey(int context, String publicKey);

	private native void setNativeSoftKbdMode(int context, short mode);

	private native void setNativeSoftKbdType(int context, short pekType);

	/**
	 * Declared but never called through a wrapper in this class.
	 */
	private native void setNativeSpecialRespondRigion(int context, int index1,
			boolean isVailed, float index3, float index4, float index5, float index6);

	private native void setNativeSpecialRespondState(int context, boolean state);

	private native void setNativeSurfaceChanged(int context, int newWidth,
			int newHeight);

	private native void setNativeSurfaceCreated(int context);

	private native int touchNativeEvent(int context, int event, float index1,
			float index2);
}
