package com.bratavik.android.utils;

import android.content.Context;

/**
 * The name of the current process; see {@link ProcessUtils}.
 */
public class ProcessUtil {

    private ProcessUtil() {
    }

    public static String getProcessName(Context context) {
        return ProcessUtils.getProcessName(context);
    }
}
