/*
 * Finds the device's Android ROM family and version by running the getprop command. isRom detects
 * both once and caches them in two static fields, then answers by comparing against the cached
 * type. getRomType and getRomVersion run detection with an empty name when nothing is cached. The
 * isXxx helpers only compare names.
 */
package com.bratavik.android.truck.manager.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    private static final String TAG = "Rom";

    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_QIKU = "QIKU";
    public static final String ROM_SMARTISAN = "SMARTISAN";

    private static final String PROP_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_OPPO_VERSION = "ro.build.version.opporom";
    private static final String PROP_SMARTISAN_VERSION = "ro.smartisan.version";
    private static final String PROP_VIVO_VERSION = "ro.vivo.os.version";

    /**
     * Both are null until the first detection. Afterwards the type holds a ROM constant or the
     * upper-cased manufacturer.
     */
    private static String romType;
    private static String romVersion;

    public static boolean isRom(String romName) {
        if (null != romType) {
            return romType.equals(romName);
        }

        // The properties are tried in a fixed order, and the first non-empty value becomes the
        // version, e.g. a device with only the EMUI property is typed EMUI. With none,
        // Build.DISPLAY is checked for "FLYME". Failing that, the version becomes "unknown" and
        // the type becomes the upper-cased manufacturer.
        if (!TextUtils.isEmpty(romVersion = getProp(PROP_MIUI_VERSION))) {
            romType = ROM_MIUI;
        } else if (!TextUtils.isEmpty(romVersion = getProp(PROP_EMUI_VERSION))) {
            romType = ROM_EMUI;
        } else if (!TextUtils.isEmpty(romVersion = getProp(PROP_OPPO_VERSION))) {
            romType = ROM_OPPO;
        } else if (!TextUtils.isEmpty(romVersion = getProp(PROP_VIVO_VERSION))) {
            romType = ROM_VIVO;
        } else if (!TextUtils.isEmpty(romVersion = getProp(PROP_SMARTISAN_VERSION))) {
            romType = ROM_SMARTISAN;
        } else {
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains(ROM_FLYME)) {
                romType = ROM_FLYME;
            } else {
                romVersion = "unknown";
                romType = Build.MANUFACTURER.toUpperCase();
            }
        }

        return romType.equals(romName);
    }

    /**
     * isRom("") is called only to fill the cache; its boolean result is ignored.
     */
    public static String getRomType() {
        if (null == romType) {
            isRom("");
        }

        return romType;
    }

    /**
     * Returns the first output line of "getprop name", or null on IOException. In every path the
     * reader is closed and the child process destroyed. Callers treat null and empty the same way
     * through TextUtils.isEmpty.
     */
    public static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e(TAG, "Unable to read prop " + name, ex);
            return null;
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != p) {
                p.destroy();
            }
        }
        return line;
    }

    public static String getRomVersion() {
        if (null == romVersion) {
            isRom("");
        }

        return romVersion;
    }

    /**
     * Detection never sets QIKU itself, so this matches only when the upper-cased manufacturer is
     * "QIKU" or "360".
     */
    public static boolean isQiku() {
        return isRom(ROM_QIKU) || isRom("360");
    }

    public static boolean isEmui() {
        return isRom(ROM_EMUI);
    }

    public static boolean isFlyme() {
        return isRom(ROM_FLYME);
    }

    public static boolean isMiui() {
        return isRom(ROM_MIUI);
    }

    public static boolean isOppo() {
        return isRom(ROM_OPPO);
    }

    public static boolean isSmartisan() {
        return isRom(ROM_SMARTISAN);
    }

    public static boolean isVivo() {
        return isRom(ROM_VIVO);
    }
}
