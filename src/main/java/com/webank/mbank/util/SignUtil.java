package com.webank.mbank.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Reads the signing certificate of an installed package, as the MD5 of its first signature, so
 * the face service can tell the app's build apart.
 */
public class SignUtil {
    private final Context context;

    public SignUtil(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public String getSign(String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        Signature[] signatures = info.signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        return MD5.getMD5(signatures[0].toByteArray());
    }
}
