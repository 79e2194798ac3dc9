/*
 * Sends log messages to the Android log. At info, warning and error level it also sends them to a
 * file through XLogger, with the tag in brackets before the text. CardDictionary and XData route
 * their errors here through log_e. Debug-level messages and print output go only to the Android
 * log.
 */
package etc.obu.util;

import android.util.Log;

public class XDebug {
    private static final String    TAG    = "XDebugger";

    public static String getMethodName() {
        StackTraceElement[] stackTraceElements      = Thread.currentThread().getStackTrace();
        String currentMethodName                    = stackTraceElements[1].getMethodName();
        return currentMethodName+"() ";
    }

    private void logErr(String s) {
        log_e(TAG, s);
    }

    private void logOut(String s) {
        log_i(TAG, s);
    }

    public static void log_d(String sTag, String sMsg) {
        Log.d(sTag, sMsg);
    }

    public static void log_e(String sTag, String sMsg) {
        Log.e(sTag, sMsg);
        // The file line reads like "e | [CardDictionary] ..." once XLogger adds its level prefix
        // and timestamp.
        XLogger.logErr("[" + sTag + "] " + sMsg);
    }
    public static void log_i(String sTag, String sMsg) {
        Log.i(sTag, sMsg);
        XLogger.logOut("[" + sTag + "] " + sMsg);
    }
    public static void log_w(String sTag, String sMsg) {
        Log.w(sTag, sMsg);
        XLogger.logWarning("[" + sTag + "] " + sMsg);
    }

    public static void print(String s) {
        Log.i("goetc", s);
    }

    /**
     * Emits one message per level, so that both outputs can be seen.
     */
    public static void test() {
        print("Debug: print");
        log_d("Debug", "debug");
        log_i("Debug", "info");
        log_w("Debug", "warn");
        log_e("Debug", "error");
    }

    public static void testThread() {
        new Thread(new Runnable() {
            
            @Override
            public void run() {
            }
        }).start();
    }

    protected Class<?> theClass() {
        return XDebug.class;
    }

}
