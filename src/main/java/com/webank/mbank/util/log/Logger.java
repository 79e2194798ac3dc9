/*
 * Static logging facade over android.util.Log that also copies selected messages to files through
 * Log2File. Every v/d/i/w/e call does nothing unless isEnable is set. Otherwise buildMessage
 * prefixes the caller's class, method, file and line. When the level is at or above logFilePolicy,
 * it also queues a timestamped line for the file writer. With the default policy of 6, above every
 * defined level, nothing reaches a file until setLogFilePolicy lowers it. setup must run first to
 * give Log2File its directory.
 */
package com.webank.mbank.util.log;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.webank.mbank.util.FileUtils;

import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

public class Logger {

    /**
     * Levels 1 to 5 ordered by severity; buildMessage compares them against logFilePolicy.
     */
    public static final int VERBOSE = 1;

    public static final int DEBUG = 2;

    public static final int INFO = 3;

    public static final int WARN = 4;

    public static final int ERROR = 5;

    public static String TAG = "WeBank";

    public static boolean isEnable = false;

    /**
     * 文件写入策略(当该策略 <= type时写入文件)
     */
    protected static int logFilePolicy = 6;

    private static FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss.SSS");
    
    /**
     * 日志文件目录
     */
    protected static String logDirPath;

    protected static String buildMessage(int type, String tag, String msg, Throwable tr) {
        // Index 2 skips buildMessage and the Logger method that called it, so the frame belongs to
        // Logger's caller. When an overload forwards to another, as d(tag, msg, tr) with an empty
        // tag calling d(msg, tr), the extra hop makes this frame the forwarding Logger method
        // instead.
        StackTraceElement s = new Throwable().fillInStackTrace().getStackTrace()[2];
        StringBuffer sb = new StringBuffer();
        sb.append(s.getClassName());
        sb.append(".");
        sb.append(s.getMethodName());
        sb.append("(");
        sb.append(s.getFileName());
        sb.append(": ");
        sb.append(s.getLineNumber());
        sb.append(")");
        sb.append(" : ");
        sb.append(msg);

        // Example: with policy 3, INFO, WARN and ERROR (3, 4, 5) reach the file, but DEBUG and
        // VERBOSE do not. The file line is timestamp, level name, tag and the prefixed message,
        // separated by four spaces, with any stack trace on the next line.
        if (logFilePolicy <= type) {
            StringBuffer logmsg = new StringBuffer();
            logmsg.append(dateFormat.format(new Date())).append("    ");
            logmsg.append(getTypeName(type)).append("    ");
            logmsg.append(tag).append("    ");
            logmsg.append(sb);
            if(tr != null) {
                logmsg.append(System.getProperty("line.separator"));
                logmsg.append(Log.getStackTraceString(tr));
            }
            Log2File.log2file(logmsg.toString());
        }

        // Only the caller-prefixed message is returned for logcat; the timestamp, level name and
        // stack-trace text are added only to the file line.
        return sb.toString();
    }

    public static void d(String msg) {
        if (isEnable)
            Log.d(TAG, buildMessage(DEBUG, TAG, msg, null));
    }

    public static void d(String tag, String msg) {
        if (isEnable)
            Log.d(tag, buildMessage(DEBUG, tag, msg, null));
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isEnable) {
            // A null tag, or one identical (==) to the literal "", goes to the overload without a
            // tag, which logs under TAG.
            if (tag == null || tag == "") {
                d(msg, tr);
            } else {
                Log.d(tag, buildMessage(DEBUG, tag, msg, tr), tr);
            }
        }
    }

    public static void d(String msg, Throwable tr) {
        if (isEnable)
            Log.d(TAG, buildMessage(DEBUG, TAG, msg, tr), tr);
    }

    public static void e(String msg) {
        if (isEnable)
            Log.e(TAG, buildMessage(ERROR, TAG, msg, null), null);
    }

    public static void e(String tag, String msg) {
        if (isEnable)
            Log.e(tag, buildMessage(ERROR, tag, msg, null), null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isEnable)
            Log.e(tag, buildMessage(ERROR, tag, msg, tr), tr);
    }

    public static void e(String msg, Throwable tr) {
        if (isEnable)
            Log.e(TAG, buildMessage(ERROR, TAG, msg, tr), tr);
    }

    /**
     * Maps a level constant to its name; any other value, such as the default policy 6, gives
     * UNKNOWN.
     */
    public static String getTypeName(int type) {
        String logLevel = "UNKNOWN";
        switch (type) {
            case DEBUG:
                logLevel = "DEBUG";
                break;
            case INFO:
                logLevel = "INFO";
                break;
            case ERROR:
                logLevel = "ERROR";
                break;
            case WARN:
                logLevel = "WARN";
                break;
            case VERBOSE:
                logLevel = "VERBOSE";
                break;
        }

        return logLevel;
    }

    public static void i(String msg) {
        if (isEnable)
            Log.i(TAG, buildMessage(INFO, TAG, msg, null));
    }

    /**
     * Turns obj into JSON with a new Gson on each call. If that throws, an ERROR entry with an
     * empty message and the exception is logged instead, still under the given tag.
     */
    public static void i(String tag, Object obj) {
        if (isEnable) {
            try {
                Log.i(tag, buildMessage(INFO, tag, new Gson().toJson(obj), null));
            } catch (Exception e) {
                Log.e(tag, buildMessage(ERROR, tag, "", e), e);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (isEnable)
            Log.i(tag, buildMessage(INFO, tag, msg, null));
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isEnable) {
            if (tag == null || tag == "") {
                i(msg, tr);
            } else {
                Log.i(tag, buildMessage(INFO, tag, msg, tr), tr);
            }
        }
    }

    public static void i(String msg, Throwable tr) {
        if (isEnable)
            Log.i(TAG, buildMessage(INFO, TAG, msg, tr), tr);
    }

    public static boolean isEnabled() {
        return isEnable;
    }

    /**
     * Delegates to Log.isLoggable and does not depend on isEnable or logFilePolicy.
     */
    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    /**
     * Turns every v/d/i/w/e overload on or off; file output also depends on logFilePolicy.
     */
    public static void setEnabled(boolean enabled) {
        isEnable = enabled;
    }
    
    /**
     * 设置文件写入策略
     */
    public static void setLogFilePolicy(int type) {
        // Example: setLogFilePolicy(WARN) sends WARN and ERROR to the file, and any value of 6 or
        // more sends nothing.
        logFilePolicy = type;
    }

    public static void setTag(String tag) {
        TAG = tag;
    }

    /**
     * Resolves the log directory through FileUtils, which creates it if needed, and hands it to
     * Log2File, which needs it before it can write.
     */
    public static void setup(Context context){
        Log2File.logDirPath = FileUtils.getLogDir(context);
        i(TAG, "logDirPath:" + logDirPath);
    }

    public static void v(String msg) {
        if (isEnable)
            Log.v(TAG, buildMessage(VERBOSE, TAG, msg, null));
    }

    public static void v(String tag, String msg) {
        if (isEnable)
            Log.v(tag, buildMessage(VERBOSE, tag, msg, null));
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (isEnable) {
            if (tag == null || tag == "") {
                v(msg, tr);
            } else {
                Log.v(tag, buildMessage(VERBOSE, tag, msg, tr), tr);
            }
        }
    }

    public static void v(String msg, Throwable tr) {
        if (isEnable)
            Log.v(TAG, buildMessage(VERBOSE, TAG, msg, tr), tr);
    }

    public static void w(String msg) {
        if (isEnable)
            Log.w(TAG, buildMessage(WARN, TAG, msg, null), null);
    }

    public static void w(String tag, String msg) {
        if (isEnable)
            Log.w(tag, buildMessage(WARN, tag, msg, null), null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isEnable)
            Log.w(tag, buildMessage(WARN, tag, msg, tr), tr);
    }
}
