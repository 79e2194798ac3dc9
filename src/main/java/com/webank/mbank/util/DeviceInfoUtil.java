/*
 * Static helpers that read device and subscriber identifiers from Android system services, plus a
 * root check. Most lookups go through TelephonyManager, WifiManager, Settings.Secure or
 * PackageManager. Some helpers catch failures and return an empty string or zero. Others, such as
 * getIMSI, getMSISDN, getSIMSN, getPhoneFeatureCodes and getTelInfo, let exceptions and a null
 * Context reach the caller. getPhoneFeatureCodes gets its manager from getTelInfo, and isRoot uses
 * isExecutable, which runs an ls command on each candidate su binary.
 */
package com.webank.mbank.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.webank.mbank.util.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

public class DeviceInfoUtil {
    private final static String TAG = "DeviceInfoUtil";

    /**
     * Returns the empty string for a null context, or when the lookup throws and the Throwable is
     * logged; otherwise it returns what Settings.Secure gives back.
     */
    public static String getAndroidId(Context ctxt) {
        String androidId = "";
        if (ctxt != null) {
            try {
                androidId = Settings.Secure.getString(ctxt.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
                Logger.e(TAG, e);
            }
        }
        return androidId;
    }

    /**
     * The context is not used; the brand is read straight from Build.
     */
    public static String getDeviceBrand(Context ctxt) {
        return android.os.Build.BRAND;
    }

    /**
     * The Bluetooth adapter name is only logged, never returned, and a device without Bluetooth
     * skips the log line. The result is always Build.MODEL.
     */
    public static String getDeviceName(Context ctxt) {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null) {
            Logger.i(TAG, "device name : " + bluetoothAdapter.getName());
        }

        return android.os.Build.MODEL;
    }

    /**
     * Any Throwable is logged and yields the empty string, such as a SecurityException when the
     * phone-state permission is missing. A null context also gives the empty string.
     */
    public static String getIMEI(Context ctxt) {
        String imei = "";
        if (ctxt != null) {
            try {
                TelephonyManager tm = (TelephonyManager) ctxt.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (Throwable e) {
                Logger.e(TAG, e);
            }
        }
        return imei;
    }

    /**
     * Unlike getIMEI, there is no null check and no catch: a null context throws
     * NullPointerException, and a failure in the manager call reaches the caller.
     */
    public static String getIMSI(Context ctxt) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) ctxt
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = mTelephonyMgr.getSubscriberId();
        return imsi;
    }

    /**
     * Built once when the class loads, so every call in the same process gets the same fallback.
     * Each random part is in 10..99; for example, draws of 47 and 63 give "13812478863", an
     * 11-digit string.
     */
    private static String lineNString = "138"+"12"+(new Random().nextInt(90)+10)+"88"+(new Random().nextInt(90)+10);

    public static String getMSISDN(Context ctxt) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) ctxt
                .getSystemService(Context.TELEPHONY_SERVICE);
        String tel = mTelephonyMgr.getLine1Number();
        // 取不到号码时返回以13812开头、随机填充两组两位数的号码
        if(TextUtils.isEmpty(tel)){
            return lineNString;
        }
        return tel;
    }

    /**
     * 获取wifi的mac地址
     */
    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    // Returns whatever WifiInfo reports. The empty string comes back only when the
                    // manager or the connection info is missing, or when a Throwable is caught.
                    return info.getMacAddress();
                }
            }
        } catch (Throwable th) {
            Logger.e(TAG, th);
        }
        return "";
    }

    /**
     * 获取手机识别码
     *
     * @return 将各参数用';'隔开
     */
    public static String getPhoneFeatureCodes(Context context) {
        // The values come from the manager returned by getTelInfo. A null identifier appears as
        // the text "null", as in "IMEI:null;". trim removes only outer whitespace, so the trailing
        // ';' stays.
        TelephonyManager tm = getTelInfo(context);
        StringBuffer codes = new StringBuffer();
        codes.append("IMEI:" + tm.getDeviceId() + ";");
        codes.append("MSISDN:" + tm.getLine1Number() + ";");
        codes.append("SIMSN:" + tm.getSimSerialNumber() + ";");
        codes.append("IMSI:" + tm.getSubscriberId() + ";");
        return codes.toString().trim();
    }

    public static String getSIMSN(Context ctxt) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) ctxt
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simSN = mTelephonyMgr.getSimSerialNumber();
        return simSN;
    }

    /**
     * Delegates to SignUtil with this app's own package name. A null context, or any Exception,
     * gives the empty string.
     */
    public static String getSignature(Context context) {
        String sign = "";
        if (context != null) {
            try {
                SignUtil sUtil = new SignUtil(context);
                sign = sUtil.getSign(context.getPackageName());
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
        return sign;
    }

    /**
     * The getter results below are discarded. The method's output is just the TelephonyManager, so
     * callers must query it again for any value.
     */
    public static TelephonyManager getTelInfo(Context context){
        TelephonyManager telInfo = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        telInfo.getDeviceId();// 取出 IMEI
        telInfo.getDeviceSoftwareVersion(); // 获取软件版本号
        telInfo.getLine1Number() ;//手机号
        telInfo.getNetworkOperatorName() ;// 获取电信运营商名称
        telInfo.getNetworkType() ;// 获取网络类型
        telInfo.getPhoneType() ;// 获取电话类型
        telInfo.getSimCountryIso();// 获取SIM卡国别
        telInfo.getSimOperator();// 获取SIM卡的MCC+MNC
        telInfo.getSimOperatorName();// 获取SIM卡运营商名称
        telInfo.getSimSerialNumber();// 获取SIM卡序列号
        telInfo.getSimState();// 获取SIM卡状态
        telInfo.getSubscriberId();// 获取Unique subscriber ID, e.g., IMSI for a GSM phone
        telInfo.hasIccCard();// 判断是否插有SIM卡
        telInfo.isNetworkRoaming();// 判断手机是否处于漫游
        return telInfo;
    }

    /**
     * Gets the version code of the application.
     * @return int - the version code
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails with NameNotFoundException.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("get version code error:" + e.getLocalizedMessage());
        }
        return versionCode;
    }

    /**
     * Runs "ls -l" on the path through Runtime.exec and reads only the first output line. Returns
     * false on IOException, on no output, on a line shorter than 4 characters, or when index 3 is
     * neither 's' nor 'x'.
     */
    private static boolean isExecutable(String path) {  
        Process p = null;  
        try {  
            p = Runtime.getRuntime().exec("ls -l " + path);  
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));  
            // Result is like -rwsr-xr-x; index 3 is the owner's execute bit
            String  str = in.readLine();
            Logger.i(TAG, str);
            if (str != null && str.length() >= 4) {  
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')  
                    return true;  
            }  
        } catch (IOException e) {
            Logger.e(TAG, e);
  
        } finally {  
            // The child process is destroyed whether the check succeeded or threw.
            if (p != null) {  
                p.destroy();  
            }  
        }  
        return false;  
    }

    public static boolean isRoot() {
        try {
            // Returns true if either /system/bin/su or /system/xbin/su both exists and is
            // executable. The xbin path is checked only when the bin path fails one of the two
            // tests. For example, bin missing and xbin executable makes the inner condition false,
            // so the method reaches return true.
            if (!(new File("/system/bin/su").exists()) || !isExecutable("/system/bin/su")) {
                if (!(new File("/system/xbin/su").exists()) || !isExecutable("/system/xbin/su"))
                    return false;

            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
        return true;
    }

}
