/*
 * Gathers device identifiers and build properties through static methods, caching the Android ID,
 * IMEI, CPU serial and derived device serial in static fields. setAppContext must be called before
 * any method that reads the Context, because appContext is used without a null check.
 * getDeviceSerialNumber combines getImei2 and getAndroidId into an MD5 hex string, and
 * getCpuSerial parses /proc/cpuinfo once. Failures are logged or swallowed and surface as null
 * return values.
 */
package com.garvalio.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.MessageDigest;

@SuppressLint("HardwareIds")
class DeviceInfo {
    /**
     * Writes to android.util.Log directly, independent of SdkLog's enabled flag; warn logs at
     * debug level.
     */
    private static class Logger {
        public static void debug(String msg) {
            Log.d("[debug]sampledev", msg);
        }

        public static void warn(String msg) {
            Log.d("[warn]sampledev", msg);
        }

        /**
         * throwable must be non-null, since its message is read unconditionally.
         */
        public static void error(String msg, Throwable throwable) {
            Log.e("[error]sampledev", msg + "\n" + throwable.getMessage());
        }
    }

    static Context appContext;
    static String androidId;
    static String deviceSerial;
    static String imei;
    static String cpuSerial;
    /**
     * Volatile so the unsynchronized first check in getCpuSerial sees the value written inside the
     * lock.
     */
    static volatile boolean cpuSerialPending = true;

    public static String getAndroidId() {

        ensureInit();
        // Only a null value triggers a lookup; once stored, the Android ID is returned from the
        // cache on every later call.
        if (null == DeviceInfo.androidId) {
            String _androidId = Settings.Secure.getString(DeviceInfo.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            DeviceInfo.androidId = _androidId;
            Logger.debug("getAndroidId device info result: " + DeviceInfo.androidId);
        }
        return DeviceInfo.androidId;
    }

    public static String getBuildSerial() {

        String serial = Build.SERIAL;
        Logger.debug("getBuildSerialNumber device info result: " + serial);
        return serial;
    }

    public static String getCpuAbi() {

        String abi = Build.CPU_ABI;

        return abi;
    }

    /**
     * Reads the serial under a class lock using double-checked locking on cpuSerialPending; later
     * calls return the cached value, which stays null if no Serial line was found.
     */
    public static String getCpuSerial() {
        if (cpuSerialPending) {
            synchronized (DeviceInfo.class) {
                if (cpuSerialPending) {
                    Logger.warn("getCPUSerialNumber device info enter");
                    InputStreamReader fr = null;
                    LineNumberReader lnr = null;
                    try {
                        // Runs cat as a child process and reads its standard output line by line.
                        Process pp = Runtime.getRuntime().exec("/system/bin/cat /proc/cpuinfo");
                        fr = new InputStreamReader(pp.getInputStream());
                        lnr = new LineNumberReader(fr);
                        String serial;
                        for (; ; ) {
                            String line = lnr.readLine();
                            if (line == null) {
                                Logger.warn("getCPUSerialNumber device info failed");
                                break;
                            } else {
                                // A line such as "Serial\t\t: X" splits into exactly two parts;
                                // lines with no colon or with several colons are skipped.
                                String[] des = line.split("\\:");
                                if (des.length == 2) {
                                    String sp = des[0].trim();
                                    String s = "Serial";
                                    // The key must equal "Serial" exactly after trimming, so other
                                    // spellings or cases do not match.
                                    if (sp.equals(s)) {
                                        serial = des[1].trim();
                                        DeviceInfo.cpuSerial = serial;
                                        Logger.debug("getCPUSerialNumber device info result: " + DeviceInfo.cpuSerial);
                                        break;
                                    } else if (line != null) {
                                        continue;
                                    }
                                }
                            }
                        }
                        // only a completed read ends the lookup; after an exception a later call tries again
                        DeviceInfo.cpuSerialPending = false;
                    } catch (Exception ex) {
                        Logger.error("getCPUSerialNumber device info exception: " + ex.getClass(), ex);
                    } finally {
                        // Both readers are closed quietly; a close failure is ignored because any
                        // result has already been stored.
                        if (lnr != null) {
                            try {
                                lnr.close();
                            } catch (IOException e) {
                            }
                        }
                        if (fr != null) {
                            try {
                                fr.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }

        return DeviceInfo.cpuSerial;
    }

    @SuppressWarnings("deprecation")
    public static WifiInfo getWifiConnectionInfo() {

        ensureInit();
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        // Returns null when Wi-Fi is in any state other than enabled, including enabling or
        // disabling.
        if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            Logger.debug("getCurrentWifiConnectionInfo device info result: " + wifiInfo);
        }
        return wifiInfo;
    }

    /**
     * Computes the serial once and caches it; if the IMEI is unavailable it returns null without
     * caching, so a later call tries again.
     */
    public static String getDeviceSerialNumber() {

        if (deviceSerial == null) {
            synchronized (DeviceInfo.class) {
                if (deviceSerial == null) {
                    String imei = getImei2();
                    if (imei == null) {
                        // Returning here leaves the lock with deviceSerial still null.
                        return null;
                    }

                    // The hash input is "garvalio", the IMEI and the Android ID, joined with NUL
                    // characters.
                    StringBuilder sb = new StringBuilder();
                    sb.append("garvalio");
                    sb.append((char) 0);
                    sb.append(imei);
                    sb.append((char) 0);
                    sb.append(getAndroidId());

                    try {
                        MessageDigest algorithm = MessageDigest.getInstance("MD5");
                        // getBytes uses the platform default charset; MD5 always yields 16 bytes,
                        // giving a 32-character lowercase hex string.
                        byte[] digest = algorithm.digest(sb.toString().getBytes());

                        StringBuilder hexString = new StringBuilder();
                        for (int i = 0; i < digest.length; i++) {
                            int v = digest[i] & 0xFF;
                            // Pads single-digit bytes: 0x0A gives v = 10, so "0" is appended
                            // before "a", producing "0a" rather than "a".
                            if (v < 16) {
                                hexString.append("0");
                            }
                            hexString.append(Integer.toHexString(v));

                        }
                        deviceSerial = hexString.toString();
                        Logger.debug("getDeviceSerialNumber device info result: " + deviceSerial);
                    } catch (Exception ex) {
                        // If the digest cannot be created, deviceSerial stays null and the method
                        // returns null.
                        ex.printStackTrace();

                    }
                }
            }
        }
        return deviceSerial;
    }

    public static String getImei2() {

        ensureInit();

        // An empty cached IMEI is treated like a missing one and queried again.
        if (null == imei || imei.isEmpty()) {

            try {
                // Up to API level 26 the older getDeviceId call is used; newer levels call
                // getImei.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    imei = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

                } else {
                    imei = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
                }
                Logger.debug("getIMEI device info result: " + imei);
            } catch (Exception ex) {
                // Any exception, for instance a SecurityException when the phone-state permission
                // is not granted, leaves the previous imei value unchanged.
                Logger.error("getIMEI failed", ex);
            }
        }
        return imei;
    }

    public static String getManufacturer() {

        String manufacturer = Build.MANUFACTURER;

        return manufacturer;
    }

    public static String getModel() {

        String model = Build.MODEL;

        return model;
    }

    public static String getOsVersion() {

        // Joins the release string and the API level with an underscore, for example "10_29".
        return Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
    }

    public static String getSimCountryIso2() {

        ensureInit();

        // The SIM getters return null if the telephony call throws; the exception is swallowed
        // without logging.
        String rv = null;
        try {
            TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

            rv = manager.getSimCountryIso();

        } catch (Exception ex) {

        }
        return rv;
    }

    public static String getSimOperator2() {

        ensureInit();

        String rv = null;
        try {
            TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

            rv = manager.getSimOperator();

        } catch (Exception ex) {

        }
        return rv;
    }

    public static String getSimSerialNumber2() {

        ensureInit();

        String rv = null;
        try {
            TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

            rv = manager.getSimSerialNumber();

        } catch (Exception ex) {

        }
        return rv;
    }

    public static void setAppContext(Context context) {

        // Stored in a static field shared by all methods; it must be set before any lookup that
        // needs system services.
        DeviceInfo.appContext = context;

    }

    private static void ensureInit() {
    }
}
