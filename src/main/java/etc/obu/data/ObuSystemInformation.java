package etc.obu.data;

import com.lannovio.bluetooth.manage.MyUtil;

public class ObuSystemInformation {
	// 设备编号
	private String ObuId;
	// ESAM卡号
	private String EsamId;
	// 签发方
	private String Provider;
	// 电子标签类型
	private String Type;
	// 版本号
	private String Version;
	// 电子标签序列号
	private String SerialNumber;
	// 签发日期
	private String SignedDate;
	// 失效日期
	private String ExpiredDate;
	// 拆卸状态
	private String TearFlag;
	// 电量
	private String Battery;
	// 原始标志域（1字节，hex）
	private String xsFlag;
	
	/**
	 * @return the battery
	 */
	public String getBattery() {
		return Battery;
	}
	/**
	 * @return the esamId
	 */
	public String getEsamId() {
		return EsamId;
	}
	/**
	 * @return the expiredDate
	 */
	public String getExpiredDate() {
		return ExpiredDate;
	}
	/**
	 * @return the obuId
	 */
	public String getObuId() {
		return ObuId;
	}
	/**
	 * @return the provider
	 */
	public String getProvider() {
		return Provider;
	}
	/**
	 * @return the serialNumber
	 */
	public String getSerialNumber() {
		return SerialNumber;
	}
	/**
	 * @return the signedDate
	 */
	public String getSignedDate() {
		return SignedDate;
	}
	/**
	 * @return the tearFlag
	 */
	public String getTearFlag() {
		return TearFlag;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return Type;
	}
	/**
	 * @return the version
	 */
	public String getVersion() {
		return Version;
	}

	/**
	 * @return the system information as a hex string
	 */
	public String getxsSysInfo() {
		byte[] temp = new byte[8];
		MyUtil.memset(temp, temp.length);
		byte[] b = MyUtil.stringToByte(Provider);
		System.arraycopy(b, 0, temp, 0, b.length);
		// Provider is converted to bytes and placed in an 8-byte buffer, then hex-encoded to 16
		// chars, mirroring the layout setxsSysInfo reads. A Provider longer than 8 bytes makes
		// arraycopy throw; null fields appear as "null" in the result.
		return MyUtil.binToHex(temp, 0, temp.length) + Type + Version + SerialNumber + SignedDate + ExpiredDate + xsFlag;
	}
	/**
	 * @param value the esamId to set
	 */
	public void setEsamId(String value) {
		EsamId = value;
	}
	/**
	 * @param value the expiredDate to set
	 */
	public void setExpiredDate(String value) {
		ExpiredDate = value;
	}
	/**
	 * @param value the obuId to set
	 */
	public void setObuId(String value) {
		ObuId = value;
	}
	/**
	 * @param value the provider to set
	 */
	public void setProvider(String value) {
		Provider = value;
	}
	/**
	 * @param value the serialNumber to set
	 */
	public void setSerialNumber(String value) {
		SerialNumber = value;
	}
	/**
	 * @param value the signedDate to set
	 */
	public void setSignedDate(String value) {
		SignedDate = value;
	}
	
	/**
	 * @param tearFlag the raw flag byte (hex) to set
	 */
	public void setTearFlag(String tearFlag) {
		// The raw hex is kept in xsFlag so getxsSysInfo can rebuild the record; only the first
		// byte of the decoded value is tested.
		xsFlag = tearFlag;
		
		byte[] byteFlag = MyUtil.hexToBin(tearFlag);
		//第2Bit=1B表示已拆卸，否则未拆卸
		if ((byteFlag[0] & 0x02) != 0x00) {
			TearFlag = "已拆卸";
		} else {
			TearFlag = "未拆卸";
		}

		//第1Bit=1B表示OBU使用的电池电量过低，否则是正常的
		if ((byteFlag[0] & 0x01) != 0x00) {
			Battery = "电量低";
		} else {
			Battery = "正常";
		}
	}
	/**
	 * @param value the type to set
	 */
	public void setType(String value) {
		Type = value;
	}
	/**
	 * @param value the version to set
	 */
	public void setVersion(String value) {
		Version = value;
	}
	/**
	 * @param xsSysInfo the system information hex string to parse
	 */
	public void setxsSysInfo(String xsSysInfo) {
		// 54 hex chars = 27 bytes: 8 provider, 1 type, 1 version, 8 serial, 4 signed date, 4
		// expired date, 1 flag. Shorter input leaves every field unchanged.
		if (xsSysInfo == null || xsSysInfo.length() < 54) {
			return;
		}
		
		MyUtil.writeLog("xsSysInfo = " + xsSysInfo);
		
		byte[] bytesData = MyUtil.hexToBin(xsSysInfo);
		// Only Provider is decoded from bytes; the other fields stay as hex substrings of the
		// input.
		Provider = MyUtil.byteToString(bytesData, 0, 8);
		Type = xsSysInfo.substring(16, 18);
		Version = xsSysInfo.substring(18, 20);
		SerialNumber = xsSysInfo.substring(20, 36);
		SignedDate = xsSysInfo.substring(36, 44);
		ExpiredDate = xsSysInfo.substring(44, 52);
		this.xsFlag = xsSysInfo.substring(52, 54);
		
		// 70 chars adds two 4-byte ids at offsets 54 and 62; with shorter input ObuId and EsamId
		// keep their previous values.
		if (xsSysInfo.length() >= 70) {
			// 长度足够时包含ObuId和EsamId
			this.ObuId = xsSysInfo.substring(54, 62);
			this.EsamId = xsSysInfo.substring(62, 70);
		}
		
		// 第2Bit=1 表示已拆卸，否则未拆卸
		if ((bytesData[26] & 0x02) != 0x00) {
			TearFlag = "已拆卸";
		} else {
			TearFlag = "未拆卸";
		}
		
		// 第1Bit=1 表示OBU使用的电池电量过低，否则是正常的
		if ((bytesData[26] & 0x01) != 0x00) {
			Battery = "电量低";
		} else {
			Battery = "正常";
		}
		
		MyUtil.writeLog("Battery = " + Battery);
	}
}
