/*
 * Holds the shared settings and state for logging: the private log directory, the size and count
 * limits, the current trace file name, and two switches for writing and uploading. The directory
 * is resolved once in the static initializer. Both switches start disabled and stay that way until
 * something else changes them.
 */
package com.bratavik.android.truck.manager.logsupport;

import android.content.Context;

import com.bratavik.android.truck.manager.BaseApplication;

import java.text.MessageFormat;
import java.util.Date;

class LogConfig {

    static final String TRACE_SUFFIX = ".trace";

    static final String OBJ_SUFFIX = ".obj";

    private static final String FILE_NAME_PATTERN = "SJGCA-{0,date,yyyy-MM-dd-HH-mm-ss}" + TRACE_SUFFIX;

    private static final String LOG_DIR_NAME = "truck_log_collector";

    static final long MAX_FILE_SIZE = 5L * 1024 * 1024;

    static final int MAX_FILE_COUNT = 5;

    private static String currentFileName;

    static String logDir;

    static boolean logDisabled;

    static boolean uploadDisabled;

    static {
        final Context context = BaseApplication.application;
        if (null != context) {
            logDir = context.getDir(LOG_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
        } else {
            logDir = null;
        }
        logDisabled = true;
        uploadDisabled = true;
    }

    /**
     * Builds a new name from the current time on first use, or when reset is true. Until the next
     * reset, every writer shares that one name. Names are only precise to the second.
     */
    static synchronized String getCurrentFileName(boolean reset) {
        if (reset || null == currentFileName) {
            currentFileName = MessageFormat.format(FILE_NAME_PATTERN, new Date());
        }
        return currentFileName;
    }

}
