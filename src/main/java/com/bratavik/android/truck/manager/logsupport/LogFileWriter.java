/*
 * Writes trace and exception lines to per-user, size-rotated files on a background looper thread.
 * The entry points capture data on the caller's thread and post messages. handleMessage formats
 * each message and appends it through writeLine, which rotates files by size, saves upload
 * metadata for new files and prunes old ones. After each write a flush message is scheduled. If no
 * trace or exception message is still queued when it fires, the singleton is dropped and its
 * looper quit, so the next getInstance builds a fresh writer and thread. Each file is locked by
 * its interned absolute path, the same object LogUploader locks before copying.
 */
package com.bratavik.android.truck.manager.logsupport;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.util.SessionHelper;
import com.bratavik.android.utils.FileUtils;
import app.thread.ThreadLooper;
import app.thread.ThreadPoolManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class LogFileWriter implements Handler.Callback, Comparator<File> {

    private static final boolean DEBUG = false;
    private static final String TAG = "LogSupported_collector";

    private static final int MSG_EXCEPTION = 1;
    private static final int MSG_TRACE = 2;
    private static final int MSG_FLUSH = 3;

    private static final long FLUSH_DELAY_MS = 30000;
    private static final long TRACE_DELAY_MS = 200;

    private static final String NEWLINE = "\n";

    private static LogFileWriter instance;

    /**
     * Each instance owns its own background looper. releaseInstance quits it, so a writer must not
     * be used after it has been released.
     */
    private final ThreadLooper workHandler = ThreadPoolManager.createLooperWithPriority(this, Process.THREAD_PRIORITY_BACKGROUND);
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");

    /**
     * Null when LogConfig had no application context. In that case trace and exception drop every
     * call, and writeLine is never reached.
     */
    private final File logDir;

    @SuppressLint("SimpleDateFormat")
    private LogFileWriter() {
        if (null == LogConfig.logDir) {
            logDir = null;
        } else {
            logDir = new File(LogConfig.logDir);
        }
    }

    /**
     * Runs on the looper thread. Any pending flush is cancelled first, so the writer is not
     * released while lines keep arriving. The target is the shared current file name, prefixed
     * with the logged-in user's name and a dash when there is one. For example, user name u gives
     * u-<current name>.
     */
    private void writeLine(String line) {
        final Handler handler = workHandler.handler;
        handler.removeMessages(MSG_FLUSH);
        final LoginUserEntity user = SessionHelper.getCurrentUser();
        final String userName;
        if (null == user) {
            userName = null;
        } else {
            userName = user.getUserName();
        }
        final String logFileName = LogConfig.getCurrentFileName(false);
        final File file;
        if (!TextUtils.isEmpty(userName)) {
            final StringBuilder builder = new StringBuilder();
            file = new File(logDir, builder.append(userName).append('-').append(logFileName).toString());
        } else {
            file = new File(logDir, logFileName);
        }
        final String filePath = file.getAbsolutePath();
        // interned so that the uploader locks on the same object for this file
        synchronized (filePath.intern()) {
            // Holds whether the file existed before this append. The record save and the pruning
            // below run only when it did not.
            final boolean justCreated = file.exists();
            if (FileUtils.writeString(line + NEWLINE, filePath, true)) {
                // Size is checked after the append, so a file may end a little over 5 MB. The next
                // write then goes to a file under a fresh timestamped name.
                if (file.length() >= LogConfig.MAX_FILE_SIZE) {
                    LogConfig.getCurrentFileName(true);
                }
                if (!justCreated) {
                    // 新建了一个文件，需要删除旧文件；
                    LogUploader.UploadRecord.saveRecord(file);
                    trimOldLogs();
                }
            }
        }
        // A flush is scheduled only when no trace or exception message is waiting. This means the
        // 30-second release timer restarts from the last write of a burst.
        if (hasPendingMessages()) {
            return;
        }
        handler.sendEmptyMessageDelayed(MSG_FLUSH, FLUSH_DELAY_MS);
    }

    /**
     * Keeps the newest MAX_FILE_COUNT - 1 trace files. The early return counts every entry in the
     * directory, not just trace files. Files are inserted in sorted position by binary search with
     * compare, newest first. For example, with 7 trace files the loop runs i = 4..6 and deletes
     * the three oldest. For each deleted file, the same path with its extension replaced by .obj
     * is deleted as well.
     */
    private void trimOldLogs() {
        final File[] files = logDir.listFiles();
        if (null == files || files.length < LogConfig.MAX_FILE_COUNT) {
            return;
        }
        final List<File> traceFiles = new ArrayList<>();
        for (File file : files) {
            if (null == file) {
                continue;
            }
            final String filePath = file.getAbsolutePath();
            if (!filePath.endsWith(LogConfig.TRACE_SUFFIX)) {
                continue;
            }
            int idx = Collections.binarySearch(traceFiles, file, this);
            if (idx < 0) {
                idx = -idx - 1;
            }
            traceFiles.add(idx, file);
        }
        final int count = traceFiles.size();
        for (int i = LogConfig.MAX_FILE_COUNT - 1; i < count; ++i) {
            final File file = traceFiles.get(i);
            if (null == file) {
                continue;
            }
            FileUtils.deleteFile(BaseApplication.application, file);
            final String filePath = file.getAbsolutePath();
            final int extIdx = filePath.lastIndexOf('.');
            if (-1 != extIdx) {
                FileUtils.deleteFile(BaseApplication.application, new File(filePath.substring(0, extIdx) + LogConfig.OBJ_SUFFIX));
            }
        }
    }

    /**
     * Produces [time][File.java][42][E]:::message, with the time in yyyy/MM/dd-HH:mm:ss. It is
     * only called from the looper thread, so dateFormat is never used concurrently.
     */
    private String formatLine(String fileName, int lineNumber, String level, String message) {
        final StringBuilder builder = new StringBuilder();
        builder.append('[');
        builder.append(dateFormat.format(System.currentTimeMillis()));
        builder.append("][").append(fileName);
        builder.append("][").append(lineNumber);
        builder.append("][").append(level);
        builder.append("]:::").append(message);
        return builder.toString();
    }

    /**
     * Uses the class monitor, the same one releaseInstance locks, so creating and clearing the
     * singleton never interleave.
     */
    static synchronized LogFileWriter getInstance() {
        if (null == instance) {
            instance = new LogFileWriter();
        }
        return instance;
    }

    /**
     * A Pair carries a caller tag, which is written before the throwable text followed by two
     * tabs; a bare Throwable gets no tag. The source file and line come from the top stack frame.
     * A throwable with no frames is not written at all.
     */
    private void handleException(Message msg) {
        final Throwable throwable;
        final String tag;
        if (Pair.class.isInstance(msg.obj)) {
            final Pair<String, Throwable> pair = (Pair<String, Throwable>) msg.obj;
            throwable = pair.second;
            tag = pair.first + "\t\t";
        } else {
            throwable = (Throwable) msg.obj;
            tag = "";
        }
        final String message = tag + throwable.toString();
        final StackTraceElement[] stackTrace = throwable.getStackTrace();
        if (null == stackTrace || 0 == stackTrace.length) {
            return;
        }
        writeLine(formatLine(stackTrace[0].getFileName(), stackTrace[0].getLineNumber(), LogReporter.LEVEL_ERROR, message));
    }

    /**
     * Scans the stack captured in trace for the first frame of record.className, then writes the
     * location of the frame just after it. That frame is the code that called into that class. If
     * the class never appears, nothing is written.
     */
    private void handleTrace(Message msg) {
        final TraceRecord record = (TraceRecord) msg.obj;
        boolean hasThis = false;
        for (StackTraceElement element : record.stackTrace) {
            if (hasThis) {
                writeLine(formatLine(element.getFileName(), element.getLineNumber(),
                        record.level, record.message));
                break;
            }
            if (record.className.equals(element.getClassName())) {
                hasThis = true;
            }
        }
    }

    /**
     * Drops the singleton so a new one is built later, and stops its looper thread.
     */
    private void releaseInstance() {
        // Another trace or exception is still queued, and its writeLine will schedule a new flush,
        // so release waits until then.
        if (hasPendingMessages()) {
            return;
        }
        // 现在可以销毁实例了；
        synchronized (LogFileWriter.class) {
            instance = null;
            workHandler.quitSafely();
        }
    }

    private boolean hasPendingMessages() {
        final Handler handler = workHandler.handler;
        return handler.hasMessages(MSG_EXCEPTION) || handler.hasMessages(MSG_TRACE);
    }

    /**
     * The stack is captured here on the caller's thread, because the looper thread's stack would
     * not show the caller. Because of the 200 ms delay, traces in a burst sit in the queue and
     * keep hasPendingMessages true.
     */
    void trace(String level, String traceClass, String message) {
        if (null == logDir) {
            return;
        }
        final Handler handler = workHandler.handler;
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TRACE,
                new TraceRecord(Thread.currentThread().getStackTrace(), traceClass, level, message)),
                TRACE_DELAY_MS);
    }

    <T extends Throwable> void exception(String message, T exception) {
        if (null == logDir) {
            return;
        }
        // Unlike traces, exceptions are posted with no delay, since the throwable already carries
        // its own stack trace.
        workHandler.handler.obtainMessage(MSG_EXCEPTION, new Pair<>(message, exception)).sendToTarget();
    }

    <T extends Throwable> void exception(T exception) {
        if (null == logDir) {
            return;
        }
        workHandler.handler.obtainMessage(MSG_EXCEPTION, exception).sendToTarget();
    }

    @Override
    public int compare(File o1, File o2) {
        final long t1 = o1.lastModified();
        final long t2 = o2.lastModified();
        return Long.compare(t2, t1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for unknown codes lets the Handler fall back to its own handleMessage.
        switch (msg.what) {
            case MSG_EXCEPTION:
                handleException(msg);
                return true;
            case MSG_TRACE:
                handleTrace(msg);
                return true;
            case MSG_FLUSH:
                releaseInstance();
                return true;
            default:
                return false;
        }
    }

    /**
     * A snapshot of one trace call, handed from the caller's thread to the looper thread.
     */
    private static class TraceRecord {

        final StackTraceElement[] stackTrace;

        final String className;

        final String level;

        final String message;

        TraceRecord(StackTraceElement[] stackTrace, String className, String level, String message) {
            this.stackTrace = stackTrace;
            this.className = className;
            this.level = level;
            this.message = message;
        }

    }

}
