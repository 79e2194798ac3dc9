/*
 * Keeps the paired Bluetooth device's name, MAC address, bond flag and area flag both in a text
 * file and in static fields that mirror it. getBondDevice reads the file through readFile and
 * takes bracketed values in a fixed order with getConfig. The setters overwrite the fields and
 * rewrite all four lines through writeFile. The area flag lives in BleApi.mAreaFlag, so loading
 * the file changes state that other classes read.
 */
package com.lannovio.bluetooth.manage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class ConfigFile {
	private static String configFile = "/mnt/sdcard/btcfg.txt";
	/**
	 * These cached values are used by the matching methods and getMacAddr, and are replaced by
	 * parsed values and by the setters.
	 */
	private static String deviceName = "GV__BT_WX";
	private static String address = "84:DD:20:EB:B3:CF";
	
	private static boolean bBonded = false;
	
	private static String deviceSn = "4402154110000001";
	
	/**
	 * Reloads the file, then puts the name in str[0] and the address in str[1], so str needs at
	 * least two slots. Returns the bond flag.
	 */
	public static boolean getBondDeviceInfo(String [] str) {
		//读配置文件
		getBondDevice();
		str[0] = deviceName;
		str[1] = address;
		
		return bBonded;
	}
	/**
	 * Uses the cached fields without reloading the file. While unbonded, a device matches on its
	 * name alone, ignoring case. Once bonded, the address must match as well.
	 */
	public static boolean findBondDevice(String name,String addr) {
		if((!bBonded) && (deviceName.equalsIgnoreCase(name))) {//Not Bonded!
			return true;
		}else if(bBonded && deviceName.equalsIgnoreCase(name) && address.equalsIgnoreCase(addr)) {//Bonded!
			return true;
		}else {
			return false;
		}
	}
	public static boolean findBondDevice(String addr) {
		return address.equalsIgnoreCase(addr);
	}
	
	/**
	 * Scans from index[0] and keeps the characters after the last '[' before the next ']'. It then
	 * moves index[0] past that ']'. For "Device:[ABC]..." read from 0, it returns "ABC" and sets
	 * index[0] to 12. Labels are ignored, so only the order of the entries matters. Empty
	 * brackets, or no text left, give null.
	 */
	private static String getConfig(String str,int [] index) {
		int limit = str.length()-index[0];
		int nStart = index[0];
		int j=0,i;
		if(limit <= 0) {
			return null;
		}
		char [] buff = new char[limit];
		
		String sub;
		System.out.println("str:"+str);
		boolean bStart = false;
		for(i=nStart;i<str.length();i++) {
			char x = str.charAt(i);
			if(x == '[') {
				bStart = true;
				j = 0;
			}else if(x == ']') {
				break;
			}
			if(bStart && x!='[') {
				buff[j++] = x;
			}
		}
		if(j <= 0) {
			return null;
		}
		
		index[0] = (i+1);
		sub=new String(buff,0,j);
		return sub;
	}
	
	/**
	 * Reads the entries in the order device, MAC, bond, area. If the file is missing, a default
	 * config is written instead. Bond and area are reset before parsing, so a file that stops
	 * early leaves them unbonded and at 0, and keeps any name or address already read.
	 */
	private static void getBondDevice() {
		String str,sub;
		int [] buff1 = new int[1];
		
		//读配置文件
		str = readFile(configFile);
		if(str == null) {
			setBondDevice("LANNOVIO","84:DD:20:EB:B3:CF",false,0);
			return;
		}
		
		buff1[0] = 0;
		bBonded = false;
		BleApi.mAreaFlag = 0;
		//get Device
		sub = getConfig(str,buff1);
		if(sub == null) {
			return;
		}
		deviceName = sub;
		//get mac 
		sub = getConfig(str,buff1);
		if(sub == null) {
			return;
		}
		address = sub;
		//get bond
		sub = getConfig(str,buff1);
		if(sub == null) {
			return;
		}
		if(sub.equals("Y")) {
			bBonded = true;
		}
		//get AreaFlag
		sub = getConfig(str,buff1);
		if(sub == null) {
			return;
		}
		// The area names map to 0, 1, 2 and 4. Any other name, including the fallback label the
		// setters write, becomes 3.
		if(sub.equals("通用")) {
			BleApi.mAreaFlag = 0;
		}else if(sub.equals("贵州")) {
			BleApi.mAreaFlag = 1;
		}else if(sub.equals("广东")) {
			BleApi.mAreaFlag = 2;
		}else if(sub.equals("江西")) {
			BleApi.mAreaFlag = 4;
		}else{
			BleApi.mAreaFlag = 3;
		}
	}
	
	/**
	 * Keeps the current bond flag and area flag, and writes the same bracketed layout that
	 * getBondDevice parses.
	 */
	public static void setBondDevice(String str,String mac) {
		if((str == null) || (mac==null)) {
			return;
		}
		deviceName = str;
		address = mac;
		//写配置文件
		StringBuffer sb = new StringBuffer();
		
		sb.append("Device:["+str+"]\r\n");
		sb.append("MAC:["+mac+"]\r\n");
		if(bBonded) {
			sb.append("BOND:[Y]\r\n");
		}else {
			sb.append("BOND:[N]\r\n");
		}
		if(BleApi.mAreaFlag == 0) {
			sb.append("Area:[通用]\r\n");
		}else if(BleApi.mAreaFlag == 1) {
			sb.append("Area:[贵州]\r\n");
		}else if(BleApi.mAreaFlag == 2) {
			sb.append("Area:[广东]\r\n");
		}else if(BleApi.mAreaFlag == 4) {
			sb.append("Area:[江西]\r\n");
		}else {
			sb.append("Area:[测试]\r\n");
		}
		
		writeFile(configFile,sb.toString());
	}
	
	/**
	 * A flag other than 0, 1, 2 or 4 is saved under the fallback label. For example, 7 stays in
	 * BleApi.mAreaFlag for now, but reads back from the file as 3.
	 */
	public static void setBondDevice(String str,String mac,boolean bond,int AreaFlag) {
		if(str == null) {
			return;
		}
		deviceName = str;
		address = mac;
		
		bBonded = bond;
		BleApi.mAreaFlag = (byte)AreaFlag;
		
		//写配置文件
		StringBuffer sb = new StringBuffer();
		
		sb.append("Device:["+str+"]\r\n");
		sb.append("MAC:["+mac+"]\r\n");
		if(bond) {
			sb.append("BOND:[Y]\r\n");
		}else {
			sb.append("BOND:[N]\r\n");
		}
		if(AreaFlag == 0) {
			sb.append("Area:[通用]\r\n");
		}else if(AreaFlag == 1) {
			sb.append("Area:[贵州]\r\n");
		}else if(AreaFlag == 2) {
			sb.append("Area:[广东]\r\n");
		}else if(AreaFlag == 4) {
			sb.append("Area:[江西]\r\n");
		}else {
			sb.append("Area:[测试]\r\n");
		}
		writeFile(configFile,sb.toString());
	}
	
	/**
	 * Reloads first, so the rewrite keeps the stored name, address and bond flag and changes only
	 * the area.
	 */
	public static void setBondDeviceArea(int flag) {
		//读配置文件
		getBondDevice();
		BleApi.mAreaFlag = (byte)flag;
		
		setBondDevice(deviceName,address,bBonded,flag);
	}
	
	public static int getBondDeviceArea() {
		getBondDevice();
		return (int)BleApi.mAreaFlag;
	}
	
	/**
	 * Replaces the whole file, encoded in the platform default charset. Errors are printed, not
	 * passed on.
	 */
	public static void writeFile(String filePath,String ssid) {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(filePath);
            byte[] bytes = ssid.getBytes();
            fout.write(bytes);
            fout.flush();
            return;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
	/**
	 * Returns null if the file is absent and an empty string if opening fails; otherwise it
	 * decodes the bytes as UTF-8. The buffer is sized from available() and filled by one read
	 * call.
	 */
	public static String readFile(String filePath)
	{
		File f = new File(filePath);
		if (!f.exists())
		{
			return null;
		}

		byte[] buffer = null;
		FileInputStream fin = null;
		try
		{
			fin = new FileInputStream(filePath);
			int length = fin.available();
			buffer = new byte[length];
			fin.read(buffer);
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			if (fin != null)
			{
				try
				{
					fin.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		if (buffer == null)
		{
			return "";
		}
		return EncodingUtils.getString(buffer, "UTF-8");
	}
	
	public static byte [] readBinFile(String filePath) {
		File f = new File(filePath);
		if (!f.exists()) {
			return null;
		}
		
		byte[] buffer = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(filePath);
			int length = fin.available();
			
			buffer = new byte[length];
			fin.read(buffer);
			
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}

	/**
	 * Expects the form AA:BB:CC:DD:EE:FF and drops the separators at positions 2, 5, 8, 11 and 14,
	 * giving AABBCCDDEEFF. An address shorter than 15 characters makes substring throw.
	 */
	public static byte[] getMacAddr() {
		System.out.println("getMacAddr0 = "+address);
		String addr = address.substring(0,2)+address.substring(3, 5)+address.substring(6, 8)
				+address.substring(9, 11)+address.substring(12, 14)+address.substring(15);
		System.out.println("getMacAddr1 = "+addr);
		return MyUtil.hexToBin(addr);
	}
	
	/**
	 * Accepts only 16 ASCII digits whose last six are not all zero. For example, 1234567890000000
	 * fails on that last check.
	 */
	public static boolean judgeDeviceSn(String str) {
		int ch,num,i;
		System.out.println("judgeDeviceSn");
		if(str.length() != 16) {
			return false;
		}
		System.out.println("judgeDeviceSn");
		for(i=0;i<16;i++) {
			ch = (int)str.charAt(i);
			if((ch < '0') || (ch > '9')) {
				System.out.println("judgeDeviceSn: ch = "+(char)ch);
				return false;
			}
		}
		num = Integer.valueOf(str.substring(10));
		System.out.println("judgeDeviceSn: num = "+num);
		if(num == 0) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns null unless oldSn is 16 digits. Otherwise it adds one to its last six digits and
	 * fills the front back to 16 characters with the start of oldSn. For example, 1234567890000041
	 * becomes 1234567890000042.
	 */
	public static String getDeviceSn(String oldSn) {	
		int ch,i;
		
		if(oldSn.length() != 16) {
			return null;
		}
	
		for(i=0;i<16;i++) {
			ch = (int)oldSn.charAt(i);
			if((ch < '0') || (ch > '9')) {
				return null;
			}
		}
				
		String str = oldSn.substring(10);
		System.out.println("OldSn = "+oldSn);
		
		int num = Integer.valueOf(str)+1;
		str = String.valueOf(num);
		
		num = 16-str.length();
		String newSn = oldSn.substring(0,num);
		newSn += str;
		
		System.out.println("newSn = "+newSn);
		
		return newSn;
	}
}
