/*
 * Answers questions about the current network from the active NetworkInfo given by
 * ConnectivityManagerCompat: whether it is available or connected, whether it is mobile or a slow
 * mobile type, and which local IP address to report. Roaming is read from TelephonyManager
 * instead. Queries return false or null when there is no active network, and a failed interface
 * scan is caught rather than thrown.
 */
package com.bratavik.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import android.compat.ConnectivityManagerCompat;
import common.app.base.log.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络兼容工具
 */

public class NetworkUtils {
    private static final String TAG = "NetworkUtils";
    /**
     * Defaults to false and is not assigned in this class, so the debug logging below does not
     * run.
     */
    private static boolean DEBUG;
    private static ConnectivityManager connectivityManager;

    private NetworkUtils() {

    }

    public static String getLocalIpAddress(@NonNull Context context) {
        NetworkInfo networkInfo = ConnectivityManagerCompat.getActiveNetworkInfo(context);
        // Interfaces are scanned only when the active network is connected; otherwise the method
        // falls through to return null.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (DEBUG) {
                Logger.logDebug(TAG, "Active network found");
            }
            try {
                // Returns the first non-loopback, non-empty address in interface order; the
                // address may be IPv6, and the scan is not limited to the interface of the active
                // network.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        String hostAddress = inetAddress.getHostAddress();
                        if (!inetAddress.isLoopbackAddress() && !TextUtils.isEmpty(hostAddress)) {
                            if (DEBUG) {
                                Logger.logDebug(TAG, "Host name: " + inetAddress.getHostName() + ", IP: " + hostAddress);
                            }
                            return hostAddress;
                        }
                    }
                }
            } catch (SocketException e) {
                if (DEBUG) {
                    Logger.logException(TAG, e);
                }
            }
        }
        if (DEBUG) {
            Logger.logDebug(TAG, "Failed to get IP address");
        }
        // Null covers no connected network, no usable address and a SocketException.
        return null;
    }

    public static boolean isSlowMobileNetwork(@NonNull Context context) {
        NetworkInfo networkInfo = ConnectivityManagerCompat.getActiveNetworkInfo(context);
        if (networkInfo != null && networkInfo.isConnected()) {
            // Only mobile networks are judged; Wi-Fi and other types never count as slow.
            if (ConnectivityManager.TYPE_MOBILE == networkInfo.getType()) {
                // GPRS, EDGE, 1xRTT, iDEN and CDMA count as slow; any other subtype, such as UMTS
                // or LTE, gives false.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return true;
                    default:
                        return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            NetworkInfo info = ConnectivityManagerCompat.getActiveNetworkInfo(context);
            if (info != null) {
                // Checks availability only, which can be true while the network is not yet
                // connected; isNetworkConnected needs both.
                return info.isAvailable();
            }
        }
        return false;
    }

    public static boolean isNetworkConnected(@NonNull Context context) {
        if (context != null) {
            NetworkInfo info = ConnectivityManagerCompat.getActiveNetworkInfo(context);
            if (info != null) {
                return info.isAvailable() && info.isConnected();
            }
        }
        return false;
    }

    /**
     * 当前网络是否是手机网络
     *
     * @param context 上下文
     * @return 是否是手机网络
     */
    public static boolean isMobileNetwork(@NonNull Context context) {
        // Reports mobile even when that network is not connected, since only the type is checked.
        NetworkInfo info = ConnectivityManagerCompat.getActiveNetworkInfo(context);
        if (info != null) {
            return ConnectivityManager.TYPE_MOBILE == info.getType();
        }
        return false;
    }

    /**
     * 判断是否处于漫游
     *
     * @param context 上下文
     * @return 是否漫游
     */
    public static boolean isRoaming(@NonNull Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as not roaming.
        return telephonyManager != null && telephonyManager.isNetworkRoaming();
    }

    /**
     * Same as {@link #isNetworkConnected}.
     */
    public static boolean isConnected(@NonNull Context context) {
        return isNetworkConnected(context);
    }
}
