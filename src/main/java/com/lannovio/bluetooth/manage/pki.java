/*
 * Runs card commands through BleApi: each method builds ISO 7816 style command APDUs as hex
 * strings and passes a count and an array to BleApi.samCommand. It then reads the card's hex
 * responses back from that same array, and BleApi.judgeResp supplies the status word, where 0x9000
 * means success. The static flag bUseSM4 is read on each call and picks the DES/RSA or the SM4/SM2
 * variant of commands and crypto. CreateFile issues the card in a fixed order, and the other
 * methods read certificates or public keys, authenticate, sign, verify, encrypt or decrypt. Each
 * MAC-protected command first fetches a fresh challenge and uses it as that command's MAC IV.
 */
package com.lannovio.bluetooth.manage;

import com.android.recharge.DES;

public class pki {
	/**
	 * Global switch shared by every method; a single call reads it several times, so it must not
	 * change while a call is running.
	 */
	public static boolean bUseSM4 = false;//设置国标SM4算法
	
	/**
	 * 格式化CPUCard - 在SAM卡上执行
	 * @return			执行成功则返回 0，不成功返回 SAM 返回的错误码。		
	 */
	public static int CreateFile() {
		String str[] = new String[6];
		System.out.println("CreateFile:进入3F00目录,取随机数");
		System.out.println("IssuedReader:擦除MF,创建KEY文件,装载主控密钥");
		int nDataLen = 0;
		int i = 0;
		// Only this first batch is retried: the loop leaves early only when both the transfer (0)
		// and the status (0x9000) succeed.
		for(i=0;i<3;i++) {//擦除MF并建立密钥文件, 最多尝试3次
			str[0] = "E5EA0000083230313430333139";
			str[1] = "80ED000000";
			str[2] = "80E03F000D38FFFFF0F0FFFFFFFFFFFFFFFF";
			str[3] = "80E00000073F0080FFF000FF";
			if (!bUseSM4) {
			str[4] = "80D401001539F0F00A0F"+"FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"; //装载密钥 DES
			str[5] = "80D401001536F0F00F0F"+"FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"; //装载密钥 DES
			} else {
				str[4] = "80D401001539F0F00A4F"+"FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"; //装载密钥 SM4
				str[5] = "80D401001536F0F00F4F"+"FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"; //装载密钥 SM4
			}

			// Sends all six commands as one batch; a nonzero result is a transfer error, and the
			// status word is then taken from judgeResp.
			nDataLen = BleApi.samCommand(6, str);
			if( 0 == nDataLen) {
				nDataLen = BleApi.judgeResp(6, str);
				if (0x9000 == nDataLen) {
					break;
				}
			}						
		}
		// After three failed tries, the last transfer error or status word from the loop is
		// returned as is.
		if(nDataLen != 0x9000) {
			return nDataLen ;
		}	
				
		MyUtil.writeLog("CreateFile:创建0015文件");
		nDataLen = Create0015File("C9BDB6AB440100011A014401000000000000006620160614FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
		if(nDataLen != 0) {
			return nDataLen;
		}
		MyUtil.writeLog("CreateFile:创建DF0A,装载密钥");
		String strKeyAdd = "FFFFFFA000000003";
		// Creates DF0A; this must run before the select in str[1] and before the key and PIN
		// loads, which then apply inside DF0A.
		String macStr = "80E0DF0A11383333F0F0" + strKeyAdd + "86980701";
		str[0] = macStr;
		str[1] = "00A4000002DF0A";	//选择DF0A目录
		str[2] = "80E00000073F0200FFF000FF";
		if (!bUseSM4) {
			str[3] = "80D401001539" + "F0F00A0F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"; //装载密钥 DES
			str[4] = "80D401001536" + "F0F00F0F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"; //装载密钥 DES
			str[5] = "80D401000B3A"+"F0F0000F" + "554E49544F4C"; // 装载PIN
		} else {
			str[3] = "80D401001539" + "F0F00A4F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"; //装载密钥 SM4
			str[4] = "80D401001536" + "F0F00F4F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"; //装载密钥 SM4
			str[5] = "80D401000B3A"+"F0F0004F" + "554E49544F4C"; // 装载PIN
		}
		nDataLen = BleApi.samCommand(6, str);
		if(nDataLen != 0) {
			return nDataLen;
		}
		nDataLen = BleApi.judgeResp(6, str);
		if(nDataLen != 0x9000) {
			return nDataLen ;
		}
		// The PIN loaded just above is verified here, before the files below are created in DF0A.
		nDataLen = VerifyPin();		
		if (nDataLen != 0) {
			return nDataLen;
		}
		System.out.println("IssuedReader:创建文件");
		// The SM4 variants of these create commands differ from the DES ones only in a few header
		// bytes.
		if (!bUseSM4) {
			str[0] = "80E00011073D04000FF000FF";
			str[1] = "80E00012073C0080F0F0FF00";
			str[2] = "80E00013073C0080F0F0FF00";
		} else {
			str[0] = "80E00011073D02000FF000FF";
			str[1] = "80E00012073C0040F0F0FF00";
			str[2] = "80E00013073C0040F0F0FF00";
		}
		nDataLen = BleApi.samCommand(3, str);
		if(nDataLen != 0) {
			return nDataLen;
		}
		nDataLen = BleApi.judgeResp(3, str);
		if(nDataLen != 0x9000) {
			return nDataLen ;
		}
		
		str[0] = "80E0001A07280800F0F0F2FF";
		str[1] = "80E0001B07280800F0F0F0FF";
		nDataLen = BleApi.samCommand(2, str);
		if(nDataLen != 0) {
			return nDataLen;
		}
		nDataLen = BleApi.judgeResp(2, str);
		if(nDataLen != 0x9000) {
			return nDataLen ;
		}
		MyUtil.writeLog("CreateFile:发行成功！");
		return 0;
	}
	
	
	/**
	 * 生成RSA密钥对
	 * @return 执行成功则返回 true，失败则返回 false
	 */
	public static boolean GenRSAKey(int nIndex) {
		String str[] = new String[1];
		str[0] = "80AE04000400120011";
		if( 0 != BleApi.samCommand(1, str)) {
			return false;
		}
		if(BleApi.judgeResp(1, str) ==  0x9000) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * 生成SM2密钥对
	 * @return 执行成功则返回 true，失败则返回 false
	 */
	public static boolean GenSM2Key() {
		String str[] = new String[1];
		str[0] = "80CE00000400120011";
		if( 0 == BleApi.samCommand(1, str)) {
			if (0x9000 == BleApi.judgeResp(1, str)) {
				return true;
			}
			return false;
		}
		return false;
	}

	
	/**
	 * 读取证书 - 在双界面卡上执行
	 * @param nFileID 文件编号
	 * @return 执行成功则返回证书 PEM 的 16 进制格式，失败则返回NULL	
	 */
	public static String GetDevCertID(int nFileID) {
		int nFileLen = 0;
		String str[] = new String[2];
		byte fid_id[] = MyUtil.bigIntToBytes(nFileID);
		MyUtil.writeLog("readCer fileid = "+ nFileID);
		// Selects the file by a two-byte ID taken from bytes 2..3 of the converted nFileID.
		str[0] = "00A4000002"+MyUtil.binToHex(fid_id, 2, 2);
		// Reads the first 2 bytes of the file, which hold the certificate length in big-endian
		// order.
		str[1] = "00B0000002";
		if( 0 != BleApi.samCommand(2, str)) {
			return null;
		}
		if (0x9000 != BleApi.judgeResp(2, str)) {
			return null;
		}
		byte[] tempStr1 = MyUtil.hexToBin(str[1]);
		int nLenBCD = 0;
		// For example, a response starting 012C gives (0x01<<8)|0x2C = 300 bytes; 0 or anything
		// from 2048 up is rejected.
		nLenBCD =  ((tempStr1[0]<<8) & 0xFF00) | (tempStr1[1] & 0xFF);
		if((nLenBCD == 0) ||(nLenBCD >= 2048)) { //证书长度无效
			return null;
		}
		MyUtil.writeLog("cer total = " + nLenBCD);
		
		int index = 0;
		int len = 0;
		int temp = nLenBCD;
		int i = 0;
		byte[] addr;
		byte[] t;
		String cts = null;
		
		// Reads in chunks of at most 120 bytes; for 300 bytes the reads are 120 at offset 2, 120
		// at 122 and 60 at 242.
		for(i=0; temp > 0; i++) {
			if (temp <= 120) {
				len = temp;
			} else {
				len = 120;
			}
			// The offset adds 2 so that the two-byte length header is skipped.
			addr = MyUtil.bigIntToBytes(2 + index);
			t = MyUtil.intToBytes(len);
			str[0] = "00B0" + MyUtil.binToHex(addr, 2, 2) + MyUtil.binToHex(t, 0, 1);
			if( 0 != BleApi.samCommand(1, str)) {
				return null;
			}
			if (0x9000 != BleApi.judgeResp(1, str)) {
				return null;
			}
			if( 0 == i) {
				// Each response ends with the 4 hex digits of the status word, which are dropped
				// before the chunks are joined.
				cts = str[0].substring(0, str[0].length()-4);
			} else {
				cts+= str[0].substring(0, str[0].length()-4);
			}
			index += len; //每次最多读取120字节
			temp -= len;
		}
		if(null != cts) {
			MyUtil.writeLog("get cer len = "+ cts.length());
		}
		return cts;
	}
	

	
	/**
	 * 从卡片读取公钥 - 在双界面卡上执行
	 * @param nKeyID 
	 * @return 执行成功返回公钥 PEM 格式字符串，失败返回 NULL
	 */
	public static String GetDevPubkey(int nKeyID) {
		String str[] = new String[2];
		byte id_bcd[] = MyUtil.bigIntToBytes(nKeyID);
		
		String smac = null;
		MyUtil.writeLog("readKey fileid = "+ nKeyID);
		str[0] = "00A4000002"+MyUtil.binToHex(id_bcd, 2, 2);
		if (!bUseSM4) {
			// Get Challenge: 8 bytes for DES, 16 for SM4; this size must match the IV length taken
			// below.
			str[1] = "0084000008";
		} else {
			str[1] = "0084000010";
		}
		if( 0 != BleApi.samCommand(2, str)) {
			return null;
		}
		if(0x9000 != BleApi.judgeResp(2, str)) {
			return null;
		}
		String initVector = null;
		if (!bUseSM4) {
			initVector = str[1].substring(0, 16);
		} else {
			initVector = str[1].substring(0, 32);
		}
		
		if (!bUseSM4) {
			// The MAC covers only the command header 04C5920004, with the challenge as IV; the
			// first 4 bytes (8 hex digits) of the result are appended.
			smac = DES.CalcSingleMac("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", initVector, "04C5920004");
		} else {
			smac = DES.Sm4CbcMacWithPadding("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", initVector, "04C5920004");
		}
		if (smac == null) {
			return null;
		}
		MyUtil.writeLog("smac = " + smac);		
		str[0] = "04C5920004" + smac.substring(0, 8);		
		if( 0 != BleApi.samCommand(1, str)) {
			return null;
		}
		int nDataLen = BleApi.judgeResp(1, str);
		// A 61XX status means more data is waiting, which GetResponse collects; any other status
		// except 0x9000 fails.
		if( 0x6100 == (nDataLen & 0xFF00)) {
			str[0] = GetResponse(nDataLen);
			if(null == str[0]) {
				return null;
			}
		} else if( 0x9000 != nDataLen ) {
			return null;
		}
		
		// The last 12 hex digits (6 bytes) of the response are removed before decryption.
		int temp = str[0].length();
		MyUtil.writeLog("公钥密文长度：" + (temp-12));
		String retp = str[0].substring(0, temp-12);
		if (!bUseSM4) {
			// Decrypts with the first flag 1 for DES, while the SM4 helper uses mode 0 to decrypt;
			// the two helpers use opposite mode values.
			retp = DES.TripleDesWithPadding((byte) 1, (byte) 0, retp, "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", true);
		} else {
			retp = DES.Sm4EcbWithPadding("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", 0, retp, true);
		}
		MyUtil.writeLog("公钥明文长度：" + retp.length());
		return retp;
	}


	/**
	 * 外部认证 - 在 SAM 卡上执行
	 * @return 执行成功返回 0，失败返回 SAM 卡返回的错误码
	 */
	public static int DesExternalAuth() {
		String str[] = new String[6];
		str[0] = "00A40000023F00";
		str[1] = "0084000008";
		int nDataLen	 = BleApi.samCommand(2, str);
		if(nDataLen != 0) {
			return nDataLen;
		}
		nDataLen = BleApi.judgeResp(2, str);
		if(nDataLen != 0x9000) {
			return nDataLen ;
		}
		System.out.println("IssuedReader:外部认证");
		// The first 8 bytes of the challenge are 3DES-encrypted (flag 0) and sent back in External
		// Authenticate.
		String sn = DES.TripleDes((byte) 0,(byte) 0, str[1].substring(0, 16), "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
		str[0] = "0082000008" + sn;
		nDataLen = BleApi.samCommand(1, str);
		if(nDataLen != 0) {
			return nDataLen;
		}
		nDataLen = BleApi.judgeResp(1, str);
		if(nDataLen != 0x9000) {
			return nDataLen ;
		}
		
		return 0;		
	}
	
	
	/**
	 * 外部认证 - 在 SAM 卡上执行
	 * @return 执行成功返回 0，失败返回 SAM 卡返回的错误码
	 */
	public static int Sm4ExternalAuth() {
		String str[] = new String[6];
		str[0] = "00A40000023F00";
		str[1] = "0084000010";
		int nDataLen	 = BleApi.samCommand(2, str);
		if(nDataLen != 0) {
			return nDataLen;
		}
		nDataLen = BleApi.judgeResp(2, str);
		if(nDataLen != 0x9000) {
			return nDataLen ;
		}
		System.out.println("IssuedReader:外部认证");
		// SM4 mode 1 encrypts the 16-byte challenge, the reverse of the mode numbering used by the
		// DES helper.
		String sn = DES.Sm4Ecb("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", 1, str[1].substring(0, 32));
		str[0] = "0082000010" + sn;
		nDataLen = BleApi.samCommand(1, str);
		if(nDataLen != 0) {
			return nDataLen;
		}
		nDataLen = BleApi.judgeResp(1, str);
		if(nDataLen != 0x9000) {
			return nDataLen ;
		}
		
		return 0;		
	}
	
	
	
	/**
	 * 进入指定目录 - 在 SAM 卡上执行
	 * @return 成功则返回 true，失败则返回 false
	 */
	public static boolean EnterDir(String strDirID) {
		String[] str = new String[1];		
		// strDirID must be a 4-hex-digit file ID, because the Lc byte is fixed at 02.
		str[0] = "00A4000002" + strDirID;//进入目录		
		if( 0 == BleApi.samCommand(1, str) ) {
			if(0x9000 == BleApi.judgeResp(1, str) ) {
				return true;
			}
		}
		return false;		
	}

	
	/**
	 * 校验PIN - 在 SAM 卡上执行
	 * @return 执行成功返回 0，失败返回 SAM 卡返回的错误码
	 */
	public static int VerifyPin() {
		String str[] = new String[1];		
		str[0] = "0020000006"+ "554E49544F4C"; //校验固定PIN
		int nDataLen = BleApi.samCommand(1, str);
		if(nDataLen != 0) {
			return nDataLen ;
		}
		nDataLen = BleApi.judgeResp(1, str);
		if(nDataLen != 0x9000) {
			return nDataLen ;
		}	
		return 0 ;		
	}
	
	
	/**
	 * 公钥验签 - 在 SAM 卡上执行
	 * @param pkeyPEMStr 公钥 PEM 格式字符串
	 * @param signinfoHexStr 需要验签的签名信息
	 * @return 执行成功则返回 0，参数为空返回 -1，验签失败返回 -2
	 */
	public static int PubkeyVerify(String pkeyPEMStr, String signinfoHexStr) {
		if (pkeyPEMStr == null || signinfoHexStr == null) {
			return -1;
		}
		String dataIn = null;
		int mode = 0;
		if (!bUseSM4) {
			// The SM2 form inserts an extra fixed parameter block before the signature; key and
			// signature are sent in one data stream.
			dataIn = "0012" + signinfoHexStr + pkeyPEMStr; //RSA带参
			mode = 0;
		} else {
			mode = 1;
			dataIn = "00121031323334353637383132333435363738" + signinfoHexStr + pkeyPEMStr; // SM2带参
		}
		// Operation type 2 is used for verification; only a null result counts as failure, and the
		// response content is not checked.
		String datsOut = HashAsymc((byte) 2, (byte)mode, dataIn);
		if(null == datsOut){
			return -2;
		}
		return 0;
	}

	
	
	/**
	 * 取响应数据 - 在 SAM 卡上执行
	 * @param num 状态字(61XX)
	 * @return 成功则返回响应数据，失败则返回 NULL
	 */
	public static String GetResponse(int num) {
		String str[] = new String[1];
		if( 0x6100 != (num & 0xFF00) ) {
			return null;
		}
		// Le is the low byte of the status, so 0x6180 gives 00C0000080.
		str[0] = String.format("00C00000%02X", num & 0x00FF);
		if( 0 != BleApi.samCommand(1, str)) {
			return null;
		}
		if(0x9000 != BleApi.judgeResp(1, str)) {
			return null;
		}
		return str[0];
	}



	/**
	 * 分段发送数据做哈希及非对称运算 - 在 SAM 卡上执行 
	 * @return 执行成功返回最后一条指令的响应，失败返回NULL
	 */
	private static String HashAsymc(byte encryptType, byte hashAlgorithm, String datainfoHex) {
		String  str[] = new String[1];
		// Counts bytes; a hex string must have an even length.
		int dataLeft = datainfoHex.length() / 2;
		int len = 0;
		int index = 0;
		int nDataLen = 0;
		if (datainfoHex == null || dataLeft == 0) {
			return null;
		}
		for( ; dataLeft > 0; ) {
			if( dataLeft > 223 ) {
				// Bit 1 of P2 marks that more chunks follow, and bit 0 keeps the mode; the last
				// chunk clears bit 1. With mode 1 and 500 bytes, P2 is 03, 03, 01 for the chunks
				// of 223, 223 and 54 bytes.
				hashAlgorithm |= 2; //后续还有数据
				len = 223;
			} else {
				hashAlgorithm &= 1; // 最后一段
				len = dataLeft;
			}
			// Hex end index of this chunk; for example, the second chunk of 223 bytes ends at 892.
			nDataLen = len * 2 + index;
			str[0] = String.format("80CD%02X%02X%02X%s", encryptType, hashAlgorithm, len, datainfoHex.substring(index, nDataLen));
			dataLeft -= len;
			index = nDataLen;
			if( 0 != BleApi.samCommand(1, str)) {
				return null;
			}
			if( 0x9000 != BleApi.judgeResp(1, str)) {
				return null;
			}
		}	
		// Only the response to the last chunk is returned, status word included.
		return str[0];
	}

		

	
	/**
	 * 公钥加密 - 在 SAM 卡上执行 
	 * @param data 待加密的数据
	 * @return 执行成功则返回加密后的结果，失败则返回 NULL
	 */
	public static String PubkeyEncypt(String data) {
		String str[] = new String[1];
		int len = 0;
		if( data == null || data.length() == 0 ) {
			return null;
		}			
		// Converts hex digits to bytes; odd lengths are truncated, and more than 117 bytes is
		// rejected.
		len = data.length() >>1; //转换为实际数据长度
		if( len > 117 ) { //RSA最长117字节
			return null;
		}
		// Adds 2 for the 0012 prefix placed in front of the data; 50 bytes of data give 52 (0x34)
		// in both P2 and Lc.
		len += 2;
		if (!bUseSM4) {
			str[0] = String.format("80A680%02X%02X0012%s", len, len, data);
		} else {
			str[0] = String.format("80C480%02X%02X0012%s", len, len, data);
		}
		if( 0 != BleApi.samCommand(1, str)) {
			return null;
		}			
		if( 0x9000 != BleApi.judgeResp(1, str)) {
			return null;
		}			
		return str[0].substring(0, str[0].length()-4);		
	}	
	
	
	/**
	 * 私钥解密 - 在 SAM 卡上执行 
	 * @param data 待解密的数据
	 * @return 执行成功则返回解密后的结果，失败则返回 NULL
	 */
	public static String PrikeyDecypt(String data) {
		String str[] = new String[1];
		int len = 0;
		if( data == null  ) {
			return null;
		}
		// The PIN must be verified before each private key operation, so a failed check returns
		// null before anything is sent.
		MyUtil.writeLog("PrikeyDecypt: dataLen = " + (data.length()>>1));
		int nDataLen = VerifyPin();
		if(nDataLen != 0) {
			return null ;
		}	
		// Lc counts the data plus the 2-byte 0011 prefix; the RSA form puts it only in Lc, the SM2
		// form also in P2.
		len = data.length() / 2 + 2;
		if (!bUseSM4) {
			str[0] = String.format("80A80000%02X0011%s", len, data); //RSA带参
		} else {
			str[0] = String.format("80C880%02X%02X0011%s", len, len, data); // SM2带参
		}
		if( 0 != BleApi.samCommand(1, str)) {
			return null;
		}
		if (0x9000 != BleApi.judgeResp(1, str)) {
			return null;
		}
		// The status word (last 4 hex digits) is removed from the result.
		return str[0].substring(0, str[0].length()-4);		
	}
	
	
	/**
	 * 签名 - 在 SAM 卡上执行
	 * @param signInfo 需要签名的签名信息
	 * @return 执行成功则返回数字签名，失败则返回 NULL
	 */
	public static String PrikeySign(String signInfo) {
		if ( signInfo == null) {
			return null;
		}
		String dataIn = null;
		String datsOut = null;
		int mode = 0;
		if (!bUseSM4) {
			dataIn = "0011" + signInfo; //RSA时mode=0
			mode = 0;
		} else {
			mode = 1;
			// The SM2 form adds the 0012 prefix and the same fixed parameter block used by
			// PubkeyVerify.
			dataIn = "001100121031323334353637383132333435363738" + signInfo; // SM2 时mode=1, 带参
		}
		datsOut = HashAsymc((byte) 1, (byte)mode, dataIn);
		if (datsOut == null) {
			return null;
		}
		MyUtil.writeLog("PrikeySign: resDataLen = " + (datsOut.length()>>1));
		if (!bUseSM4) {
			// Strips a 20-byte (RSA) or 32-byte (SM2) prefix and the 4-digit status word from the
			// last response.
			return datsOut.substring(40, datsOut.length()-4); //跳过响应前40个字符
		}
		return datsOut.substring(64, datsOut.length()-4);//跳过响应前64个字符
	}
	
	
	/**
	 * 写入证书 - 在双界面卡上执行 (GetDevCertID 读回: 2 字节长度 + 证书, 每次最多写 120 字节)
	 * @param nFileID 文件编号
	 * @param strCert 证书 16 进制字符串
	 * @param bEncypt 为 true 时以线路保护 (MAC) 方式写入
	 * @return 执行成功则返回 0，不成功返回 SAM 返回的错误码，参数无效返回 -1
	 */
	public static int SaveCert(int nFileID, String strCert, boolean bEncypt) {
		// Size limit matches what GetDevCertID accepts: fewer than 2048 bytes.
		if (strCert == null || strCert.length() == 0 || (strCert.length() >> 1) >= 2048) {
			return -1;
		}
		String str[] = new String[2];
		byte fid_id[] = MyUtil.bigIntToBytes(nFileID);
		str[0] = "00A4000002" + MyUtil.binToHex(fid_id, 2, 2);
		int ret = BleApi.samCommand(1, str);
		if (ret != 0) {
			return ret;
		}
		ret = BleApi.judgeResp(1, str);
		if (ret != 0x9000) {
			return ret;
		}
		// Writes a two-byte length header in front of the certificate, the same layout that
		// GetDevCertID reads back.
		String data = MyUtil.binToHex(MyUtil.bigIntToBytes(strCert.length() >> 1), 2, 2) + strCert;
		int index = 0;
		while (index < data.length()) {
			// Writes 240 hex digits (120 bytes) at a time; for a 200-byte certificate, 202 bytes
			// are written as 120 at offset 0 and 82 at offset 120.
			int len = Math.min(240, data.length() - index);
			String part = data.substring(index, index + len);
			byte[] addr = MyUtil.bigIntToBytes(index >> 1);
			String cmd;
			if (bEncypt) {
				// Each protected chunk needs its own fresh challenge, because the MAC IV is taken
				// from this response.
				str[0] = bUseSM4 ? "0084000010" : "0084000008";
				ret = BleApi.samCommand(1, str);
				if (ret != 0) {
					return ret;
				}
				ret = BleApi.judgeResp(1, str);
				if (ret != 0x9000) {
					return ret;
				}
				// Lc adds 4 bytes for the MAC, and the MAC is computed over the whole command,
				// header included.
				cmd = "04D6" + MyUtil.binToHex(addr, 2, 2) + MyUtil.binToHex(MyUtil.intToBytes((len >> 1) + 4), 0, 1) + part;
				String smac = !bUseSM4
						? DES.CalcSingleMac("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", str[0].substring(0, 16), cmd)
						: DES.Sm4CbcMacWithPadding("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", str[0].substring(0, 32), cmd);
				if (smac == null) {
					return -1;
				}
				cmd += smac.substring(0, 8);
			} else {
				// Plain write: Lc equals the chunk's byte count, and no MAC is added.
				cmd = "00D6" + MyUtil.binToHex(addr, 2, 2) + MyUtil.binToHex(MyUtil.intToBytes(len >> 1), 0, 1) + part;
			}
			str[0] = cmd;
			ret = BleApi.samCommand(1, str);
			if (ret != 0) {
				return ret;
			}
			ret = BleApi.judgeResp(1, str);
			if (ret != 0x9000) {
				return ret;
			}
			index += len;
		}
		return 0;
	}

	/********************
	 * 以下为内部函数调用
	 ********************/
	
	private static int Create0015File(String strIdentify){	
		int nDataLen = 0;
		String strTemp = null;
		String str[] = new String[6];							
			// Creates the file and fetches a challenge in one batch; str[1] then holds the
			// challenge used as the MAC IV below.
			str[0] = "80E000150728002DF0F0F300";
			if (!bUseSM4) {	
				str[1] = "0084000008"; //DES请求8字节
			} else {
				str[1] = "0084000010"; //SM4请求16字节
			}
			nDataLen = BleApi.samCommand(2, str);
			if(nDataLen != 0) {
				return nDataLen;
			}
			nDataLen = BleApi.judgeResp(2, str);
			if(nDataLen != 0x9000) {
				return nDataLen;
			}							
			
			if (!bUseSM4) {				
				strTemp = DES.TripleDesWithPadding((byte) 0, (byte) 0, strIdentify, "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", true);//加密文件内容
				// Lc is the ciphertext length in bytes plus 4 for the MAC appended afterwards.
				strTemp = String.format("04D69500%02X%s", strTemp.length() / 2 + 4, strTemp);
				strTemp = strTemp + DES.CalcSingleMac("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", str[1].substring(0, 16), strTemp);	//单DES计算MAC
			} else {
				// SM4 mode 1 encrypts here, while the DES call above uses flag 0 to encrypt.
				strTemp = DES.Sm4EcbWithPadding("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", 1, strIdentify, true);//加密文件内容
				strTemp = String.format("04D69500%02X%s", strTemp.length() / 2 + 4, strTemp);
				strTemp = strTemp + DES.Sm4CbcMacWithPadding("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", str[1].substring(0, 32), strTemp);	//SM4计算MAC
			}
			str[0] = strTemp;
			nDataLen = BleApi.samCommand(1, str);
			if(nDataLen != 0) {
				return nDataLen;
			}
			nDataLen = BleApi.judgeResp(1, str);
			if(nDataLen != 0x9000) {
				return nDataLen ;
			}				
			// Reads back 0x2D (45) bytes from the same file; only the status word decides success.
			str[0]	=	 "00B0"+"9500"+"2D";//读回0015文件45字节
			nDataLen = BleApi.samCommand(1, str);
			if(nDataLen != 0) {
				return nDataLen;
			}
			nDataLen = BleApi.judgeResp(1, str);
			if(nDataLen != 0x9000) {
				return nDataLen ;
			}							
			return 0;
	}

}
