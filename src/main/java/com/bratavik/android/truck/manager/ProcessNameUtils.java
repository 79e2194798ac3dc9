/*
 * Finds the name of the current process. From Android P on it asks Application.getProcessName.
 * Before P it first calls ActivityThread.currentProcessName by reflection; if that gives null or
 * an empty string, it reads /proc/<pid>/cmdline. When both fail an empty string is returned, so
 * before P the result is never null.
 */
package com.bratavik.android.truck.manager;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import anet.channel.util.ALog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class ProcessNameUtils {
    public static String getProcessName(Context context) {
        // From P on the public API is used and neither fallback runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            String processName = getProcessNameByActivityThread(context);

            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            processName = getProcessNameByPid();
            if (TextUtils.isEmpty(processName)) {
                return "";
            } else {
                return processName;
            }
        }
    }

    private static String getProcessNameByActivityThread(Context context) {
        String processName = null;

        try {
            // false loads the class without initializing it; the static method is invoked with a
            // null receiver, and any exception is logged and leaves null.
            Class clazz = Class.forName("android.app.ActivityThread", false, context.getClassLoader());
            Method method = clazz.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            processName = (String) method.invoke((Object) null);
        } catch (Exception e) {
            ALog.w("AdapterUtilityImpl", "getProcessNameByActivityThread error: ", String.valueOf(e));
        }

        return processName;
    }

    private static String getProcessNameByPid() {
        String processName = null;
        BufferedReader reader = null;

        try {
            int pid = android.os.Process.myPid();
            // Example: pid 1234 reads /proc/1234/cmdline; a missing file returns null before any
            // reader is opened, so finally has nothing to close.
            File cmdFile = new File("/proc/" + pid + "/cmdline");
            if (!cmdFile.exists()) {
                return null;
            }
            reader = new BufferedReader(new FileReader(cmdFile));
            // Only the first line is read, trimmed of surrounding whitespace; any exception is
            // logged and leaves processName null.
            processName = reader.readLine().trim();
        } catch (Exception e) {
            ALog.w("AdapterUtilityImpl", "getProcessNameByPid error: ", String.valueOf(e));
        } finally {
            // Once opened the reader is closed on every path; a failed close is printed and the
            // name already read is still returned.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return processName;
    }
}
