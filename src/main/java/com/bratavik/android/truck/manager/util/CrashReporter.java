/*
 * Sets up crash reporting through the Bugly CrashReport SDK and offers static helpers to log
 * messages, post caught exceptions and attach user data. init hands the Application to
 * CrashReporter2 first. It then builds a UserStrategy with the upload process, channel, version
 * and a crash callback, and only after initCrashReport does it attach the user id, device id,
 * scene tag and version code. The class keeps no state of its own beyond constants; everything it
 * records lives in the SDK.
 */
package com.bratavik.android.truck.manager.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.utils.DeviceUtils;
import com.bratavik.android.utils.ProcessUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class CrashReporter {

    private static final String TAG = "BugReportHelper";
    /**
     * Passed to initCrashReport as its debug flag and checked by the log helpers.
     */
    private static final boolean DEBUG = false;
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_VERSION_CODE = "versionCode";

    public static void init(Application application) {
        CrashReporter2.getInstance().setApplication(application);
        initBugly(application);
    }

    private static void initBugly(Context context) {
        String processName = ProcessUtils.getProcessName(context);
        // Upload stays on when the process name is null or equals the app's main package name,
        // ignoring case.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // 设置是否为上报进程
        strategy.setUploadProcess(processName == null ||
                processName.equalsIgnoreCase("com.bratavik.android.truck.manager"));
        strategy.setAppChannel(AppChannel.getChannel(context));
        strategy.setAppVersion("4.1.9");
        // Only crashType 0 is copied to CrashReporter2 before the SDK goes on; returning null adds
        // no extra fields to the report.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                if (crashType == 0) {
                    CrashReporter2.getInstance().saveCrashInfo(crashType, errorType, errorMessage, errorStack);
                }
                return null;
            }
        });

        // The app id is read from the TruckApplication singleton, so that instance must exist
        // before init runs.
        CrashReport.initCrashReport(
                context,
                TruckApplication.getInstance().buglyAppId, DEBUG, strategy);

        // Passing null makes each setter fall back to its own lookup: the user name from EnvUtils
        // and the id from DeviceUtils.
        setUserId(null);
        setDeviceId(context, null);
        setSceneTag(context);

        // The version code is attached as fixed user data under "versionCode".
        CrashReport.putUserData(context, KEY_VERSION_CODE,
                "3890");
    }

	public static void logMessage(String msg) {
        logMessageWithTag(TAG, msg);
	}

    public static void logMessageWithTag(String tag, String msg) {
        if (DEBUG) {
            BuglyLog.e(tag, msg);
        } else {
            BuglyLog.e(tag, msg);
        }
    }

    public static void logExceptionWithTag(String tag, Throwable e) {
        if (DEBUG) {
            BuglyLog.e(tag, "", e);
        } else {
            BuglyLog.e(tag, "", e);
        }
    }

    public static void logException(Throwable e) {
        logExceptionWithTag(TAG, e);
    }

    /**
     * Reported as a caught exception, not as a crash.
     */
    public static void reportException(Throwable e) {
        CrashReport.postCatchedException(e);
    }

    /**
     * A null WebView is ignored.
     */
    public static void setJsMonitor(WebView webView, boolean debugMode) {
        if (null != webView) {
            CrashReport.setJavascriptMonitor(webView, debugMode);
        }
    }

    private static void setSceneTag(Context context) {
        int MIN_SUPPORT_API_VERSION = 19;
        // The tag is the API level's distance from 19 plus a fixed base, e.g. API 28 gives 9 +
        // 137049 = 137058. Below 19, a caught exception is posted instead of a tag.
        int markID = Build.VERSION.SDK_INT - MIN_SUPPORT_API_VERSION;
        if (markID >= 0) {
            CrashReport.setUserSceneTag(context, markID + 137049);
        } else {
            reportException(
                    new Throwable(Build.VERSION.SDK_INT + " not supported, the min support api is " +
                            MIN_SUPPORT_API_VERSION));
        }
    }

    /**
     * A null context returns at once. An empty id is replaced by the device id, and if that is
     * empty too nothing is stored.
     */
    public static void setDeviceId(Context context, String deviceId) {
        if (null == context) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getDeviceId(context);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            CrashReport.putUserData(context, KEY_DEVICE_ID, deviceId);
        }
    }

    /**
     * The id is Base64-encoded from UTF-8 bytes without line wrapping. If it is still empty after
     * the EnvUtils fallback, nothing is set, and encoding errors are swallowed.
     */
    public static void setUserId(String uid) {
        if (TextUtils.isEmpty(uid)) {
            uid = EnvUtils.getUserName();
        }

        if (TextUtils.isEmpty(uid)) {
            return;
        }

        try {
            CrashReport.setUserId(Base64.encodeToString(uid.getBytes(AppUtils.utf8Charset()), Base64.NO_WRAP));
        } catch (Exception ignored) {

        }
    }

}
