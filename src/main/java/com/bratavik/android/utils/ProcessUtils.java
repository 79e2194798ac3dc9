/*
 * Returns the name of the current process, using Application.getProcessName on Android 9 and
 * later. On older versions it first calls ActivityThread.currentProcessName by reflection. If that
 * yields null or an empty string, it reads /proc/<pid>/cmdline, and if both fail it returns an
 * empty string.
 */
package com.bratavik.android.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class ProcessUtils {

  public static String getProcessName(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return Application.getProcessName();
    } else {
      // Android 9.0 以下无法通过系统 API 直接获取到进程名, 只能用反射和 procfs 两种方式获取进程名.
      String processName = getProcessNameByReflection(context);
      if (! TextUtils.isEmpty(processName)) {
        return processName;
      }

      processName = getProcessNameFromProc();
      if (! TextUtils.isEmpty(processName)) {
        return processName;
      }

      return "";
    }
  }

  private static String getProcessNameByReflection(Context context) {
    String processName = null;
    try {
      // The class is looked up without initializing it. Any failure in lookup, access or
      // invocation is swallowed and leaves the result null.
      Class activityThread = Class.forName(
          "android.app.ActivityThread", false, context.getClassLoader());
      Method declaredMethod = activityThread.getDeclaredMethod("currentProcessName", new Class[0]);
      declaredMethod.setAccessible(true);
      Object invoke = declaredMethod.invoke(null);
      if (invoke instanceof String) {
        processName = (String)invoke;
      }
    } catch (Exception ignored) {}

    return processName;
  }

  private static String getProcessNameFromProc() {
    int pid = Process.myPid();
    BufferedReader reader = null;
    String processName = null;

    try {
      // trim removes every character at or below U+0020, which strips NUL padding from the ends of
      // the line read from cmdline.
      File cmdline = new File("/proc/" + pid + "/cmdline");
      if (cmdline.exists()) {
        reader = new BufferedReader(new FileReader(cmdline));
        processName = reader.readLine().trim();
      }
    } catch (Exception ignored) {
    } finally {
      // The reader is closed in finally whether or not reading failed.
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
    }
    return processName;
  }
}
