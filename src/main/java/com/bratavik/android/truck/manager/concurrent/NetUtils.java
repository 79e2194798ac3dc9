/*
 * Gathers network details of the device: Wi-Fi DHCP info from WifiManager, DNS servers and the MAC
 * address read through shell commands or sysfs files, and all interface IP addresses. Command
 * output goes through readCommandOutput, which keeps only the first line and maps failure to null,
 * so callers treat null and empty text alike as absent.
 */
package com.bratavik.android.truck.manager.concurrent;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 网络有关的工具方法.
 */
@SuppressWarnings("unused")
public class NetUtils {

    private static final String TAG = "NetUtils";

    private static final boolean DEBUG = false;

    /**
     * 获取Wifi连接链路的DhcpInfo.
     *
     * @param context 应用程序环境.
     * @return DhcpInfo。无法获取WifiManager时，返回空
     */
    public static DhcpInfo getDhcpInfo(Context context) {
        // Resolves the service through the application context, and returns null when no
        // WifiManager is available.
        final WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return null;
        } else {
            return wm.getDhcpInfo();
        }
    }

    /**
     * 得到当前DHCP所使用的DNS Server列表.
     *
     * @return DNS Server列表，可能为空
     */
    public static String[] getDnsServers() {
        String dnsProp = "net.dns";
        List<String> result = new ArrayList<String>();

        int n = 1;
        String item;
        // Queries net.dns1, net.dns2 and so on until one prints nothing; with dns1 and dns2 set
        // and dns3 empty, two servers are returned, and the array is empty if dns1 is empty.
        while (!TextUtils.isEmpty(item = readCommandOutput("getprop " + dnsProp + n))) {
            result.add(item);
            n++;
        }
        return result.toArray(new String[result.size()]);
    }

    private static String readCommandOutput(String command) {
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first output line is returned; readLine gives null when the command prints
            // nothing.
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            // The process is destroyed on every path, whether reading succeeded or threw.
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static String getWifiMacAddress() {

        String mac = "";
        // Only the first line the command prints is read; with no output mac stays empty.
        String line = readCommandOutput("cat /sys/class/net/wlan0/address ");
        if (line != null) {
            mac = line.trim();
        }

        if ("".equals(mac)) {
            // Falls back to the eth0 address file only when wlan0 gave nothing; this value is
            // upper-cased and cut to 17 characters, the length of a colon-separated six-byte MAC,
            // while the wlan0 value is kept as read.
            try (FileReader fr = new FileReader("/sys/class/net/eth0/address")) {
                mac = readFully(fr).toUpperCase();
                return mac.substring(0, 17);
            } catch (IOException e) {
            }
        }
        return mac;
    }

    public static String[] getIpAddresses() {
        final List<String> result = new ArrayList<String>();
        try {
            for (final Enumeration<NetworkInterface> enIf = NetworkInterface.getNetworkInterfaces(); enIf.hasMoreElements(); ) {
                final NetworkInterface intf = enIf.nextElement();
                // Every address of every interface is added, loopback and IPv6 included.
                for (final Enumeration<InetAddress> enAddr = intf.getInetAddresses(); enAddr.hasMoreElements(); ) {
                    final InetAddress inetAddress = enAddr.nextElement();
                    result.add(inetAddress.getHostAddress());
                }
            }
        } catch (SocketException e) {
        }
        // On SocketException the addresses collected before the failure are still returned.
        return result.toArray(new String[result.size()]);
    }

    public static String formatIpv4(int address) {
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "." + ((address >> 24) & 0xff);
    }

    private static String readFully(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        final int bufSize = 4096;
        char[] chars = new char[bufSize];
        // Reads 4096-character chunks until read returns -1.
        int count = reader.read(chars);
        while (count >= 0) {
            sb.append(chars, 0, count);
            count = reader.read(chars);
        }
        return sb.toString();
    }
}
