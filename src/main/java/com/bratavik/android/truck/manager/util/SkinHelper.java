package com.bratavik.android.truck.manager.util;

/**
 * Which look the screens take: enterprise users get the enterprise skin.
 */
public class SkinHelper {

    public static boolean isEnterpriseUser() {
        return EnvUtils.isEnterpriseUser();
    }
}
