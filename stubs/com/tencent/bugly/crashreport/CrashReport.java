// Stand-in for com.tencent.bugly.crashreport.CrashReport (Tencent Bugly crash reporting; the report server and native
// handler are not available): keeps the user data locally and hands Java crashes to the CrashHandleCallback, uploading nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";
    /** crashType passed to the callback for a Java crash. */
    private static final int CRASHTYPE_JAVA_CRASH = 0;
    /** crashType passed to the callback for an exception reported by postCatchedException. */
    private static final int CRASHTYPE_JAVA_CATCH = 1;

    private static final Map<String, String> USER_DATA = new HashMap<>();
    private static volatile UserStrategy strategy;
    private static volatile String userId;
    private static volatile int userSceneTag;
    private static boolean handlerInstalled;

    /** Called when a crash is being handled; the returned map is extra data for the report (may be null). */
    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                      String errorStack) {
            return null;
        }
    }

    /** Options of the crash reporter. */
    public static class UserStrategy {
        private final Context context;
        private boolean uploadProcess = true;
        private String appChannel;
        private String appVersion;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public String getAppChannel() {
            return appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setCrashHandleCallback(CrashHandleCallback crashHandleCallback) {
            this.crashHandleCallback = crashHandleCallback;
        }

        public CrashHandleCallback getCrashHandleCallback() {
            return crashHandleCallback;
        }
    }

    /** Starts crash handling: uncaught Java exceptions go to the strategy's callback, then to the previous handler. */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy userStrategy) {
        strategy = userStrategy;
        synchronized (CrashReport.class) {
            if (handlerInstalled) {
                return;
            }
            handlerInstalled = true;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    notifyCallback(CRASHTYPE_JAVA_CRASH, throwable);
                } catch (RuntimeException e) {
                    Log.e(TAG, "crash callback failed", e);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /** Reports a caught exception: logged and handed to the callback; nothing is uploaded. */
    public static void postCatchedException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Log.w(TAG, "caught exception", throwable);
        notifyCallback(CRASHTYPE_JAVA_CATCH, throwable);
    }

    private static void notifyCallback(int crashType, Throwable throwable) {
        UserStrategy current = strategy;
        if (current == null || current.getCrashHandleCallback() == null) {
            return;
        }
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        current.getCrashHandleCallback().onCrashHandleStart(crashType, throwable.getClass().getName(),
                throwable.getMessage(), stack.toString());
    }

    public static void putUserData(Context context, String key, String value) {
        synchronized (USER_DATA) {
            USER_DATA.put(key, value);
        }
    }

    public static Map<String, String> getAllUserDataCopy(Context context) {
        synchronized (USER_DATA) {
            return new HashMap<>(USER_DATA);
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserSceneTag(Context context, int tagId) {
        userSceneTag = tagId;
    }

    public static int getUserSceneTagId(Context context) {
        return userSceneTag;
    }

    /** JavaScript error monitoring of a WebView needs the Bugly server; nothing is injected. Returns whether it was set up. */
    public static boolean setJavascriptMonitor(WebView webView, boolean autoInject) {
        return false;
    }
}
