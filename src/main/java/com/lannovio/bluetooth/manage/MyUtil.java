/*
 * Stateless static helpers for byte-order conversions, hex text encoding and decoding, GBK
 * strings, a MAC format check, a checksum, sleeping, and appending lines to log files under
 * /mnt/sdcard.
 */
package com.lannovio.bluetooth.manage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyUtil {
	/**
	 * Creates an empty file under /mnt/sdcard/ only when none exists there; an IOException is
	 * printed and ignored.
	 */
	public static void CreateFile(String filePath) {
		String fn = "/mnt/sdcard/" + filePath;
		File file = new File(fn);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sums the first size bytes as unsigned values and returns the bitwise complement; for {0x01,
	 * 0x02} the sum is 3 and the result is ~3 = -4 (0xFFFFFFFC).
	 */
	public static int GetCheckSum(byte[] data, int size) {
		int i, tmp = 0;
		for (i = 0; i < size; i++) {
			tmp += (data[i] & 0xff);
		}
		return ~tmp;
	}

	/**
	 * Reads the first size bytes big-endian, so {0x12, 0x34} gives 0x1234; a size outside 1..4
	 * returns 0.
	 */
	public static int bigBytesToInt(byte[] array, int size) {
		int tmp = 0;

		if (size > 0 && size <= 4) {
			for (int i = 0; i < size; i++) {
				tmp = (tmp << 8) | (array[i] & 0xff);
			}
		} else
			return 0;

		return (tmp);
	}

	/**
	 * Writes each byte as two table entries, high nibble first, so 0xAB selects entries 10 and 11.
	 * A len of 0 returns null, and the result is also printed to standard output.
	 */
	public static String binToHex(byte[] bin, int off, int len) {
		String strHex = null;
		int i, k, m, inCh;
		byte[] tab = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38,
				0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46 };
		byte[] buffHex = new byte[len * 2];

		if (len <= 0)
			return null;

		m = off;
		for (i = k = 0; i < len; i++) {
			if (bin[m] >= 0)
				inCh = bin[m++];
			else
				inCh = bin[m++] + 256;
			buffHex[k++] = tab[inCh >> 4];
			buffHex[k++] = tab[inCh & 0x0f];
		}
		try {
			strHex = new String(buffHex, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("binToHex:" + strHex);
		return strHex;
	}

	/**
	 * Decodes GBK text from off up to the first zero byte or maxLen bytes, whichever comes first;
	 * returns null when the first byte is zero.
	 */
	public static String byteToString(byte[] data, int off, int maxLen) {
		int cnt = 0;

		String strGBK = null;
		if (data[off] == 0)
			return strGBK;
		for (int i = 0; i < maxLen; i++) {
			if (data[off + i] != 0) {
				cnt++;
			} else {
				break;
			}
		}
		byte[] buff = new byte[cnt];
		System.arraycopy(data, off, buff, 0, cnt);
		try {
			strGBK = new String(buff, "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return strGBK;
	}

	/**
	 * Little-endian counterpart of bigBytesToInt: {0x12, 0x34} gives 0x3412, and a size outside
	 * 1..4 returns 0.
	 */
	public static int bytesToInt(byte[] array, int size) {
		int tmp = 0;

		if (size > 0 && size <= 4) {
			for (int i = size - 1; i >= 0; i--) {
				tmp = (tmp << 8) | (array[i] & 0xff);
			}
		} else
			return 0;

		return (tmp);
	}

	/**
	 * Restores the interrupt flag after an interrupted sleep so that callers can still detect it.
	 */
	public static void delayms(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	public static String getDate() {
		Date d = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String a = f.format(d);
		// Drops the slash, space and colon separators by cutting fixed positions out of the
		// formatted string.
		return a.substring(0, 4) + a.substring(5, 7) + a.substring(8, 10)
				+ a.substring(11, 13) + a.substring(14, 16) + a.substring(17);
		// yyyyMMddHHmmss length=14
	}

	/**
	 * Parses pairs of hex characters in either case into bytes, with the first character as the
	 * high nibble: "0A1b" gives {0x0A, 0x1B}. Returns null for null or one-character input or for
	 * any non-hex character; with an odd length the last character is dropped.
	 */
	public static byte[] hexToBin(String s) {
		if (s == null || s.length() / 2 == 0) {
			return null;
		}

		int nlen = s.length() / 2;
		byte[] outPutBuf = new byte[nlen];

		int i;
		int j = 0;
		int flag = 1;
		byte temp = 0;
		for (i = 0; i < s.length(); i++) {
			flag ^= 1;
			int ch = s.charAt(i);
			byte inhex;
			if (ch >= '0' && ch <= '9')
				inhex = (byte) (ch - '0');
			else if (ch >= 'a' && ch <= 'f')
				inhex = (byte) (ch - 'a' + 10);
			else if (ch >= 'A' && ch <= 'F')
				inhex = (byte) (ch - 'A' + 10);
			else
				return null;

			if (flag == 0) {
				temp = inhex;
			} else {
				outPutBuf[j] = (byte) (inhex | (temp << 4));
				j++;
			}
		}
		return outPutBuf;
	}

	/**
	 * Accepts only the 17-character form with colons at positions 2, 5, 8, 11 and 14 and a hex
	 * digit of either case everywhere else.
	 */
	public static boolean judgeMac(String mac) {
		int i;
		char ch;
		if (mac == null || mac.length() != 17)
			return (false);
		for (i = 0; i < 17; i++) {
			ch = mac.charAt(i);
			if (i == 2 || i == 5 || i == 8 || i == 11 || i == 14) {
				if (ch != ':') {
					return (false);
				}
			} else {
				if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'F')
						|| (ch >= 'a' && ch <= 'f')) {
				} else
					return (false);
			}
		}
		return (true);
	}

	public static byte[] longToBytes(long x) {
		byte[] buffer = new byte[8];
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = (byte) (x >> (8 * i) & 0xffL);
		}
		return buffer;
	}

	public static void memset(byte[] buffer, int len) {
		for (int i = 0; i < len; i++)
			buffer[i] = 0;
	}

	/**
	 * Returns null when the file is missing or cannot be opened; otherwise returns an array sized
	 * by available() and filled by a single read call.
	 */
	public static byte[] readFile(String filename) {
		File file = new File(filename);

		if (!file.exists()) {
			return null;
		}

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		byte[] ai = null;
		try {
			ai = new byte[fis.available()];
			fis.read(ai);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fis.close();
			} catch (IOException e) {
			}
		}

		return ai;
	}

	public static byte[] stringToByte(String strHex) {
		byte[] buf = null;
		try {
			buf = strHex.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("stringToByte:" + strHex + ",length=" + buf.length);
		return buf;
	}

	/**
	 * Appends a line with a millisecond timestamp and CRLF, opening and closing the file on each
	 * call; errors are printed and 0 is always returned.
	 */
	public static int writeLog(String logbuf) {
		String logPath = "/mnt/sdcard/ble_log.txt";

		Date d = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
		String a = f.format(d);
		FileWriter fw = null;
		try {
			fw = new FileWriter(logPath, true);
			fw.write(a + " : " + logbuf + "\r\n");
			fw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}
		return 0;
	}

	/**
	 * Same as writeLog but writes to auth_log.txt and adds no timestamp.
	 */
	public static int writeLog1(String logbuf) {
		String logPath = "/mnt/sdcard/auth_log.txt";

		FileWriter fw = null;
		try {
			fw = new FileWriter(logPath, true);
			fw.write(logbuf + "\r\n");
			fw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}
		return 0;
	}

    /**
     * Big-endian: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}; intToBytes gives the reverse order.
     */
    public static byte[] bigIntToBytes(int num) {
        byte[] buf = new byte[4];

        buf[3] = (byte) (num & 0xff);
        buf[2] = (byte) ((num & 0xff00) >> 8);
        buf[1] = (byte) ((num & 0xff0000) >> 16);
        buf[0] = (byte) ((num & 0xff000000) >> 24);
        return buf;
    }

	public static byte[] intToBytes(int num) {
		byte[] buf = new byte[4];
		buf[0] = (byte) (num & 0xff);
		buf[1] = (byte) ((num & 0xff00) >> 8);
		buf[2] = (byte) ((num & 0xff0000) >> 16);
		buf[3] = (byte) ((num & 0xff000000) >> 24);
		return buf;
	}
}
