/*
 * Drives a secure chip through BleApi by building hex command strings, sending them with
 * BleApi.samCommand and checking the status word from BleApi.judgeResp, where 0x9000 means
 * success. Protected steps share one pattern. The code requests a random challenge, uses its
 * leading hex digits to compute a MAC or an authentication cryptogram with the DES helpers, then
 * sends the command with the first 8 hex digits of that MAC appended. The static bUseSM4 flag,
 * read by most methods, chooses SM4 with a 16-byte challenge or DES with an 8-byte one. CreateFile
 * builds the file layout that the key, certificate and signing calls then address by file id.
 */
package com.lannovio.bluetooth.manage;

import com.android.recharge.DES;

public class cvchip {
	/**
	 * Shared global switch that must match the chip: it sets the challenge length (0x10 or 0x08
	 * bytes), how many hex digits of the challenge are used (32 or 16) and which cipher or MAC
	 * routine runs.
	 */
	public static boolean bUseSM4 = false;
	
	/**
	 * Sends one select command with dir appended as the file id; returns true only when the send
	 * succeeds and the status is 0x9000.
	 */
	public static boolean EnterDir(String dir) {
		String apdu[] = new String[1];
		apdu[0] = "00A4000002" + dir;
		if(BleApi.samCommand(1, apdu) != 0) {
			return false;
		}
		if(BleApi.judgeResp(1, apdu) != 0x9000) {
			return false;
		}
		return true;
	}
	
	/**
	 * A 0x61XX status becomes a fetch command whose length byte is XX, so sw 0x6120 sends
	 * "00C0000020". Any other sw, a send error or a non-0x9000 reply gives null; otherwise the raw
	 * response string is returned.
	 */
	public static String GetResponse(int sw) {
		if((sw & 0xFF00) != 0x6100) return null;
		String[] apdu = new String[1];
		
		apdu[0] = String.format("00C00000%02X", sw & 0x00ff);
		if(BleApi.samCommand(1, apdu)!=0) {
			return null;
		}
		int rsp = BleApi.judgeResp(1, apdu);
		if(rsp != 0x9000) {
			return null;
		}
		return apdu[0];
	}
	
	/**
	 * Selects the key file and requests a challenge in one two-command batch, MACs the fixed read
	 * header using the challenge, and sends the header with 4 MAC bytes. A 0x61XX status is
	 * followed through GetResponse, then the ciphertext is decrypted with the fixed key. Returns
	 * null on any send, status or MAC failure.
	 */
	public static String GetDevPubkey(int fileid) {
		String[] apdu = new String[2];
		byte[] fid = MyUtil.bigIntToBytes(fileid);
		MyUtil.writeLog("readKey fileid = " + fileid);
		
		apdu[0] = "00A4000002" + MyUtil.binToHex(fid, 2, 2);
		if(bUseSM4) {
			apdu[1] = "0084000010";
		} else {
			apdu[1] = "0084000008";
		}
		if(BleApi.samCommand(2, apdu)!=0) {
			return null;
		}
		int rsp = BleApi.judgeResp(2, apdu);
		if(rsp != 0x9000) {
			return null;
		}
		String key = null;
		String smac = null;
		if(bUseSM4) {
			// apdu[1] holds the challenge reply here; only its first 32 (SM4) or 16 (DES) hex
			// digits feed the MAC.
			key =  apdu[1].substring(0, 32);
			smac = DES.Sm4CbcMacWithPadding("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", key, "04C5920004");
		} else {
			key =  apdu[1].substring(0, 16);
			smac = DES.CalcSingleMac("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", key, "04C5920004");
		}
		if (smac == null) {
			return null;
		}
		MyUtil.writeLog("smac = " + smac);
		
		// 一次取完Key
		apdu[0] = "04C5920004" + smac.substring(0, 8);
		if(BleApi.samCommand(1, apdu)!=0) {
			return null;
		}
		rsp = BleApi.judgeResp(1, apdu);
		if((rsp&0xFF00)==0x6100)  {
			apdu[0] = GetResponse(rsp);
			if(apdu[0] == null) {
				return null;
			}
		} else if(rsp != 0x9000) {
			return null;
		}
		// The last 12 hex digits (6 bytes) of the reply are cut off, and only the part before them
		// is decrypted.
		int len = apdu[0].length() - 12;
		String decryptbuf = null;
		MyUtil.writeLog("公钥密文长度：" + len);
		String keybuf = apdu[0].substring(0, len);
		if(bUseSM4) {
			decryptbuf = DES.Sm4EcbWithPadding("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", 0, keybuf, true);
		} else {
			decryptbuf = DES.TripleDesWithPadding((byte) 1, (byte) 0, keybuf, "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", true);
		}
		MyUtil.writeLog("公钥明文长度：" + decryptbuf.length());
		return decryptbuf; 
	}
	
	/**
	 * Sends one fixed key-generation command; returns true only on a successful send with status
	 * 0x9000.
	 */
	public static boolean GenSM2Key() {
		String[] apdu = new String[1];
		apdu[0] = "80CE00000400120011";
		if(BleApi.samCommand(1, apdu)!=0) {
			return false;
		}
		int rsp = BleApi.judgeResp(1, apdu);
		if(rsp != 0x9000) {
			return false;
		}
		return true;
	}
	
	/**
	 * Works like GenSM2Key but sends a different fixed command.
	 */
	public static boolean GenRSAKey(int length) {
		String[] apdu = new String[1];
		apdu[0] = "80AE04000400120011";
		if(BleApi.samCommand(1, apdu)!=0) {
			return false;
		}
		int rsp = BleApi.judgeResp(1, apdu);
		if(rsp != 0x9000) {
			return false;
		}
		return true;
	}
	
	/**
	 * Writes a hex certificate into file fileid, preceded by a two-byte length, in chunks of at
	 * most 494 hex digits (247 bytes), with or without a MAC on each chunk. Returns 0 on success,
	 * -1 for rejected input or a null MAC, a nonzero samCommand error, or the first failing status
	 * word.
	 */
	public static int SaveCert(int fileid, String pubcer, boolean bEncypt) {
		String[] apdu = new String[2];
		byte[] fid = MyUtil.bigIntToBytes(fileid);
		MyUtil.writeLog("readCer fileid = " + fileid);
		
		//判断长度是否过长 4KB
		if(pubcer == null || pubcer.length() == 0 || pubcer.length()>=(4*1024)) {
			return -1;
		}
		
		apdu[0] = "00A4000002" + MyUtil.binToHex(fid, 2, 2);
		int error = BleApi.samCommand(1, apdu);
		if(error != 0) {
			return error;
		}
		
		int rsp = BleApi.judgeResp(1, apdu);
		if(rsp != 0x9000) {
			return rsp;
		}
		
		// The length prefix counts bytes, hence the division by two of the hex length.
		byte[] certlen = MyUtil.bigIntToBytes(pubcer.length()/2);
		String tempnotify = MyUtil.binToHex(certlen, 2, 2);
		tempnotify += pubcer;
		int temp = tempnotify.length();
		int index = 0;
		// Example: a 500-byte certificate gives tempnotify of 1004 hex digits, sent as chunks of
		// 494, 494 and 16 digits at byte offsets 0, 247 and 494 (index>>1), with data lengths of
		// 247, 247 and 8 bytes.
		while(temp > 0) {
			int len = 494;
			if(temp < 494) {
				len = temp;
			}
			System.out.println("len = " + len);
			System.out.println("index = " + index);
			System.out.println("temp = " + temp);
			byte[] bindex = MyUtil.bigIntToBytes(index >> 1);
			byte[] blen;
			
			// With a MAC, Lc also counts the 4 MAC bytes sent after the data, so a 247-byte chunk
			// declares 251.
			if(bEncypt) {
				blen = MyUtil.intToBytes((len >> 1) + 4);
			} else {
				blen = MyUtil.intToBytes(len >> 1);
			}
			
			// Every protected chunk fetches a fresh challenge because each MAC depends on one; the
			// MAC covers exactly the header, Lc and data that are sent next.
			if(bEncypt) {
				if(bUseSM4) {
					apdu[0] = "0084000010";
				} else {
					apdu[0] = "0084000008";
				}
				error = BleApi.samCommand(1, apdu);
				if(error != 0) {
					return error;
				}
				
				rsp = BleApi.judgeResp(1, apdu); 
				if(rsp != 0x9000) {
					return rsp;
				}
				
				String key = null;
				String smac = null;
				if(bUseSM4) {
					key =  apdu[0].substring(0, 32);
					smac = "04D6" + MyUtil.binToHex(bindex, 2, 2);
					smac += MyUtil.binToHex(blen, 0, 1);
					smac += tempnotify.substring(index, index + len);
					smac = DES.Sm4CbcMacWithPadding("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", key, smac);
				} else {
					key =  apdu[0].substring(0, 16);
					smac = "04D6" + MyUtil.binToHex(bindex, 2, 2);
					smac += MyUtil.binToHex(blen, 0, 1);
					smac += tempnotify.substring(index, index + len);
					smac = DES.CalcSingleMac("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", key, smac);
				}
				if (smac == null) {
					return -1;
				}
				MyUtil.writeLog("smac = " + smac);
				apdu[0] = "04D6" + MyUtil.binToHex(bindex, 2, 2);
				apdu[0] += MyUtil.binToHex(blen, 0, 1);
				apdu[0] += tempnotify.substring(index, index + len);
				apdu[0] += smac.substring(0, 8);
				error = BleApi.samCommand(1, apdu);
				if(error != 0) {
					return error;
				}
				rsp = BleApi.judgeResp(1, apdu);
				if(rsp != 0x9000) {
					 return rsp;
				}
			} else {
				apdu[0] = "00D6" + MyUtil.binToHex(bindex, 2, 2);
				apdu[0] += MyUtil.binToHex(blen, 0, 1);
				apdu[0] += tempnotify.substring(index, index + len);
				error = BleApi.samCommand(1, apdu);
				if(error != 0) {
					return error;
				}
				rsp = BleApi.judgeResp(1, apdu);
				if(rsp != 0x9000) {
					return rsp;
				}
			}
			index = index + len;
			temp = temp - len;
		}
		return 0;
	}
	
	//return hex String
	public static String PubkeyEncypt(String data) {
		if(data == null || data.length() == 0) {
			return null;
		}
		
		if((data.length()>>1) > 117)  {
			return null;
		}
		
		String[] apdu = new String[1];
		if(bUseSM4) {
			apdu[0] = String.format("80C480%02X%02X0012%s", ((data.length()>>1) + 2),
					((data.length()>>1) + 2), data);
		} else {
			apdu[0] = String.format("80A680%02X%02X0012%s", ((data.length()>>1) + 2),
					((data.length()>>1) + 2), data);
		}
		
		if(BleApi.samCommand(1, apdu)!=0) {
			return null;
		}
		
		int rsp = BleApi.judgeResp(1, apdu);
		if(rsp != 0x9000) {
			return null;
		}
		
		return apdu[0].substring(0, apdu[0].length() - 4);
	}
	
	// Sign hex String
	public static String PrikeySign(String hashfile) {
		if(hashfile == null) {
			return null;
		}
		byte signsm4 = (byte) (bUseSM4 ? 1 : 0);
		String wHash = null;
		if(bUseSM4) {
			wHash = "001100121031323334353637383132333435363738" + hashfile;
		} else {
			wHash = "0011" + hashfile;
		}
		String hash = HashAsymc((byte) 0x01, signsm4, wHash); // 0011 + fid + hash
		if(hash == null) {
			return null;
		}
		MyUtil.writeLog("PrikeySign: resDataLen = " + hash.length()/2);
		
		String signstr = null;
		if(bUseSM4) {
			hash.substring(0, 64);
			signstr = hash.substring(64, hash.length() - 4);
		} else {
			hash.substring(0, 40);
			signstr = hash.substring(40, hash.length() - 4);
		}

		return signstr;
	}
	
	// Verify hex String
	public static int PubkeyVerify(String hashfile, String sign) {
		if(hashfile == null || sign == null) {
			return -1;
		}
		byte signsm4 = (byte) (bUseSM4 ? 1 : 0);
		String wHash;
		if(bUseSM4) {
			wHash = "00121031323334353637383132333435363738" + sign + hashfile;
		} else {
			wHash = "0012" + sign + hashfile;
		}
		String rsp = HashAsymc((byte) 0x02, signsm4, wHash);
		if(rsp == null) {
			return -2;
		}
		return 0;
	}
	
	// sends the data in blocks of at most 223 bytes; bit 0x02 of P2 marks that more blocks follow
	private static String HashAsymc(byte keyid, byte sign, String hash) {
		String apdu[] = new String[1];
		int templen = hash.length()/2;
		int maxsecIndex = 223 * 2;
		int index = 0;
		if(hash == null || templen == 0) return null;
		while(templen > 0) {
			if(templen > 223) {
				sign = (byte) (sign | 0x02); 
			} else {
				sign = (byte) (sign & 0x01);
				maxsecIndex = templen * 2;
			}
			apdu[0] = String.format("80CD%02X%02X%02X%s", keyid, sign, maxsecIndex/2, hash.substring(index, index + maxsecIndex));
			templen -= maxsecIndex/2;
			index += maxsecIndex;
			if(BleApi.samCommand(1, apdu)!=0) {
				return null;
			}
			int rsp = BleApi.judgeResp(1, apdu);
			if(rsp != 0x9000) {
				return null;
			}
		}
		return apdu[0];
	}
	
	// return hex String
	public static String PrikeyDecypt(String data) {
		String apdu[] = new String[1];
		if(data == null) {
			return null;
		}
		
		MyUtil.writeLog("PrikeyDecypt: dataLen = " + data.length()/2);
		
		if(VerifyPin() != 0) {
			return null;
		}	
		int appendlen = data.length()/2 + 2;
		if(bUseSM4) {
			apdu[0] = String.format("80C880%02X%02X0011%s", appendlen, appendlen, data); 
		} else {
			apdu[0] = String.format("80A80000%02X0011%s", appendlen, data); 
		}
		if(BleApi.samCommand(1, apdu)!=0) {
			return null;
		}
		int rsp = BleApi.judgeResp(1, apdu);
		if(rsp != 0x9000) {
			return null;
		} 
		return apdu[0].substring(0, apdu[0].length() - 4); //去除90 00
	}
	
	/**创建文件
	 */
	public static int CreateFile() {
		String apdu[] = new String[6];
		
		System.out.println("CreateFile:进入3F00目录,取随机数");
		apdu[0] = "00A4000002" + "3F00";
		int rsp = BleApi.samCommand(1, apdu);
		if (rsp != 0) {
			return rsp;
		}
		
		rsp = BleApi.judgeResp(1, apdu);
		// If selecting 3F00 does not give 0x9000, authentication and erase are skipped.
		// Authentication statuses 0x9403, 0x6A88 and 0x6A82 are let through, and so is 0x6982 from
		// the erase.
		if (rsp == 0x9000) {
			int iRet = 0;
			if(bUseSM4) iRet = Sm4ExternalAuth();
			else iRet = DesExternalAuth();
			if (iRet != 0 && iRet != 0x9403 && iRet != 0x6a88 && iRet != 0x6a82) {
				return iRet;
			}
			
			apdu[0] = "800e000000";
			rsp = BleApi.samCommand(1, apdu);
			if (rsp != 0) {
				return rsp;
			}
			
			rsp = BleApi.judgeResp(1, apdu);
			if (rsp != 0x9000 && rsp != 0x6982) {
				return rsp;
			}
		}
		
		System.out.println("IssuedReader:擦除MF,创建KEY文件,装载主控密钥");
		// The four-command batch is tried up to three times. rsp keeps the last attempt's send
		// error or status, which the check after the loop returns.
		for (int i = 0; i < 3; i++) {
			apdu[0] = "80E03F000D38FFFFF0F0FFFFFFFFFFFFFFFF";
			apdu[1] = "80E00000073F00" + "80FFF00" + "0FF";
			// The DES and SM4 key commands differ in one hex digit of the attribute field, and the
			// same holds for the DF0A keys below.
			if(!bUseSM4) {
				apdu[2] = "80D401001539" + "F0F00A0F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
				apdu[3] = "80D401001536" + "F0F00F0F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
			} else {
				apdu[2] = "80D401001539" + "F0F00A4F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
				apdu[3] = "80D401001536" + "F0F00F4F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
			}
			rsp = BleApi.samCommand(4, apdu);
			if (rsp == 0) {
				rsp = BleApi.judgeResp(4, apdu);
				if (rsp == 0x9000) {
					break;
				}
			}
		}
		if (rsp != 0x9000) {
			return rsp;
		}
		
		MyUtil.writeLog("CreateFile:创建0015文件");
		apdu[0] = "80E000150728" + "002DF0F0F30" + "0";
		rsp = BleApi.samCommand(1, apdu);
		if (rsp != 0) {
			return rsp;
		}
		
		rsp = BleApi.judgeResp(1, apdu);
		if (rsp != 0x9000) {
			return rsp;
		}
		
		MyUtil.writeLog("CreateFile:创建DF0A,装载密钥");
		apdu[0] = "80E0DF0A11383333F0F0FFFFFFA00000000386980701"; 
		apdu[1] = "00A4000002" + "DF0A";
		apdu[2] = "80E00000073F0200FFF000FF";
		if(!bUseSM4) {
			apdu[3] = "80D401001539" + "F0F00A0F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
			apdu[4] = "80D401001536" + "F0F00F0F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
			apdu[5] = "80D401000B3A" + "F0F00" + "00F" + "554E49544F4C";
		} else {
			apdu[3] = "80D401001539" + "F0F00A4F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
			apdu[4] = "80D401001536" + "F0F00F4F" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
			apdu[5] = "80D401000B3A" + "F0F00" + "04F" + "554E49544F4C";
		}
		rsp = BleApi.samCommand(6, apdu);
		if (rsp != 0) {
			return rsp;
		}
		
		rsp = BleApi.judgeResp(6, apdu);
		if (rsp != 0x9000) {
			return rsp;
		}
		
		System.out.println("IssuedReader:创建文件");
		// 创建文件11
		if(!bUseSM4) {
			apdu[0] = "80E000110" + "73D04" + "000F" + "F000FF";
		} else {
			apdu[0] = "80E000110" + "73D02" + "000F" + "F000FF";
		}
		
		//创建文件12
		if(!bUseSM4) {
			apdu[1] = "80E000120" + "73C0080" + "F0F0FF00";
		} else {
			apdu[1] = "80E000120" + "73C0040" + "F0F0FF00";
		}
		
		//创建文件13
		if(!bUseSM4) {
			apdu[2] = "80E000130" + "73C0080" + "F0F0FF00"; 
		} else {
			apdu[2] = "80E000130" + "73C0040" + "F0F0FF00";
		}
		rsp = BleApi.samCommand(3, apdu);
		if (rsp != 0) {
			return rsp;
		}
		
		rsp = BleApi.judgeResp(3, apdu);
		if (rsp != 0x9000) {
			return rsp;
		}
			
		apdu[0] = "80E0001A07280800" + "F0F0F2F" + "F";
		apdu[1] = "80E0001B07280800" + "F0F0F0F" + "F";
		apdu[2] = "80e0050000";
		rsp = BleApi.samCommand(3, apdu);
		if (rsp != 0) {
			return rsp;
		}
		
		rsp = BleApi.judgeResp(3, apdu);
		if (rsp != 0x9000) {
			return rsp;
		}
		
		MyUtil.writeLog("CreateFile:发行成功！");
		return 0;
	}
	
	/**
	 * Encrypts filedata with the fixed key and writes it to file 0015 under a MAC made with a
	 * fresh challenge, then reads 0x2D bytes back. Only the read's status is checked, and the data
	 * it returns is discarded.
	 */
	private static int Write0015File(String filedata) {
		String apdu[] = new String[6];
		String Key;
		if(bUseSM4) {
			apdu[0] = "0084000010";
		} else {
			apdu[0] = "0084000008";
		}
		int rsp = BleApi.samCommand(1, apdu);
		if(rsp != 0) {
			return rsp;
		}
		
		rsp = BleApi.judgeResp(1, apdu);
		if(rsp != 0x9000) {
			return rsp;
		}
		
		if(!bUseSM4) {
			Key = apdu[0].substring(0, 16);
			String enc = DES.TripleDesWithPadding((byte) 0, (byte) 0, filedata, "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", true);
			// Lc counts the encrypted bytes plus 4 for the MAC, so 48 encrypted bytes give 0x34.
			String wDATA = String.format("04D69500%02X%s", enc.length()/2 + 4, enc); //容易漏掉
			String smac = DES.CalcSingleMac("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", Key, wDATA);
			apdu[0] = wDATA + smac;
		} else {
			Key = apdu[0].substring(0, 32);
			String enc = DES.Sm4EcbWithPadding("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", 1, filedata, true);
			String wDATA = String.format("04D69500%02X%s", enc.length()/2 + 4, enc); //容易漏掉
			String smac = DES.Sm4CbcMacWithPadding("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", Key, wDATA);
			apdu[0] = wDATA + smac;
		}
		
		rsp = BleApi.samCommand(1, apdu);
		if(rsp != 0) {
			return rsp;
		}
		
		rsp = BleApi.judgeResp(1, apdu);
		if(rsp != 0x9000) {
			return rsp;
		}
		
		//读0015文件
		apdu[0] = "00B095002D";
		rsp = BleApi.samCommand(1, apdu);
		if(rsp != 0) {
			return rsp;
		}
		rsp = BleApi.judgeResp(1, apdu);
		if(rsp != 0x9000) {
			return rsp;
		}
		return 0;
	}
	
	/**
	 * Requests an 8-byte challenge, triple-DES encrypts its first 16 hex digits with the fixed
	 * key, and sends the result as external authentication. Returns 0, the send error, or the
	 * failing status.
	 */
	public static int DesExternalAuth() {
		String[] apdu = new String[6];
		// 外部认证
		apdu[0] = "0084000008"; //取随机数
		int error = BleApi.samCommand(1, apdu);
		if(error != 0) {
			return error;
		}
		
		int rsp = BleApi.judgeResp(1, apdu);
		if(rsp != 0x9000) {
			return rsp;
		}
		System.out.println("IssuedReader:外部认证");
		
		apdu[0] = "0082000008" + DES.TripleDes((byte) 0, (byte) 0, apdu[0].substring(0, 16), "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
		error = BleApi.samCommand(1, apdu);
		if(error != 0) {
			return error;
		}
		
		rsp = BleApi.judgeResp(1, apdu);
		if(rsp != 0x9000) {
			return rsp;
		}
		return 0;
	}
	
	/**
	 * SM4 version of DesExternalAuth, using a 16-byte challenge and its first 32 hex digits.
	 */
	public static int Sm4ExternalAuth() {
		String[] apdu = new String[6];
		// 外部认证
		apdu[0] = "0084000010"; //取随机数
		int error = BleApi.samCommand(1, apdu);
		if(error != 0) {
			return error;
		}
		
		int rsp = BleApi.judgeResp(1, apdu);
		if(rsp != 0x9000) {
			return rsp;
		}
		
		System.out.println("IssuedReader:外部认证");
		
		apdu[0] = "0082000010" + DES.Sm4Ecb("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", 1, apdu[0].substring(0, 32));
		error = BleApi.samCommand(1, apdu);
		if(error != 0) {
			return error;
		}
		
		rsp = BleApi.judgeResp(1, apdu);
		if(rsp != 0x9000) {
			return rsp;
		}
		return 0;
	}

	/**
	 * Presents a fixed PIN and returns 0, the send error, or the failing status; PrikeyDecypt
	 * depends on it.
	 */
	public static int VerifyPin() {
		String apdu[] = new String[1];
		apdu[0] = "0020000006554E49544F4C";
		int error = BleApi.samCommand(1, apdu);
		if(error != 0) {
			return error;
		}
		
		int rsp = BleApi.judgeResp(1, apdu);
		if(rsp != 0x9000) {
			return rsp;
		}
		return 0;
	}
	
	/**
	 * Selects the file and reads the two-byte length header in one batch, then reads the body from
	 * offset 2 in pieces of up to 120 bytes, joining their hex with each status word removed.
	 * Returns null on any failure or when the length is 0 or at least 2048.
	 */
	public static String GetDevCertID(int fileid) {
		String[] apdu = new String[2];
		byte[] fid = MyUtil.bigIntToBytes(fileid);
		MyUtil.writeLog("readCer fileid = " + fileid);
		
		apdu[0] = "00A4000002" + MyUtil.binToHex(fid, 2, 2);
		apdu[1] = "00B0000002"; //第二次 第一次进入目录
		if(BleApi.samCommand(2, apdu) != 0) {
			return null;
		}
		if(BleApi.judgeResp(2, apdu) != 0x9000) {
			return null;
		}
		
		byte[] tempcerlen = MyUtil.hexToBin(apdu[1]);
		// Example: header 012C gives 300 bytes, read as 120 at offset 2, 120 at 122 and 60 at 242.
		int certlen = ((tempcerlen[0]<<8)&0xFF00) | (tempcerlen[1]&0xFF);
		if(certlen == 0 || certlen>=2048) return null;
		MyUtil.writeLog("cer total = " + certlen);
		int offset = 2;
		int temp = certlen;
		String certstr = null;
		boolean bFirst = true;
		while(temp > 0) {
			int len = 120;
			if(temp < 120) {
				len = temp;
			}
			byte[] bindex = MyUtil.bigIntToBytes(offset);
			byte[] blen = MyUtil.intToBytes(len);
			apdu[0] = "00B0" + MyUtil.binToHex(bindex, 2, 2);
			apdu[0] += MyUtil.binToHex(blen, 0, 1);
			if(BleApi.samCommand(1, apdu) != 0) {
				return null;
			}
			if(BleApi.judgeResp(1, apdu)!=0x9000) {
				return null;
			}
			// The first piece replaces the initial null, so the joined string never starts with
			// the text "null".
			if (bFirst) {
				certstr = apdu[0].substring(0, (apdu[0].length()-4));
			} else {
				certstr += apdu[0].substring(0, (apdu[0].length()-4));
			}
			offset = offset + len;
			temp = temp - len;
			bFirst = false;
		}
		if(certstr != null)
			MyUtil.writeLog("get cer len = " + certstr.length());
		return certstr;
	}

}
