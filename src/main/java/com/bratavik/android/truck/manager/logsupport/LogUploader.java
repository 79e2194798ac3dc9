/*
 * Uploads each trace file in the log directory, one at a time. scheduleUpload hands this runnable
 * to a serial executor, which waits out the rest of the delay and queues one task per trace file.
 * Each task copies its trace file to a .log sibling under the same interned path lock the writer
 * uses. It uploads the copy with the user, organisation and device values from the file's .obj
 * record, then deletes the copy. The trace file and its record are removed only when the server
 * reports them uploaded. Each upload result calls uploadNext, so the queue drains by chaining
 * through callbacks.
 */
package com.bratavik.android.truck.manager.logsupport;

import android.app.Application;
import android.os.SystemClock;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.logsupport.entity.LogUploadResultEntity;
import com.bratavik.android.truck.manager.clientlog.ClientLogRequestHelper;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.util.AppLog;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.SessionHelper;
import com.bratavik.android.utils.FileUtils;
import app.common.ObjectSerializer;
import app.thread.ThreadPoolManager;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;

class LogUploader implements Runnable {

    private static final String TAG = "LogSupported_uploader";

    private static final boolean DEBUG = false;


    private static final String LOG_SUFFIX = ".log";

    /**
     * Elapsed-realtime timestamp taken in scheduleUpload. run measures the delay from this point,
     * not from when run starts.
     */
    private long lastRunTime;

    private long delayMs;

    /**
     * Queue for this uploader; uploadNext takes one entry each time a task finishes.
     */
    private Deque<UploadTask> pendingFiles;

    LogUploader(long delay) {
        this.delayMs = delay;
        this.pendingFiles = new ArrayDeque<>();
    }

    private void enqueueTraceFiles() {
        if (null == LogConfig.logDir) {
            return;
        }
        // Only names ending in .trace are queued. Copies and records left in the directory are
        // skipped.
        final File[] files = new File(LogConfig.logDir).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return null != file && file.getName().endsWith(LogConfig.TRACE_SUFFIX);
            }
        });
        if (null == files) {
            return;
        }
        for (File file : files) {
            if (null == file) {
                continue;
            }
            final UploadTask task = new UploadTask(file);
            pendingFiles.add(task);
        }
        uploadNext();
    }

    private void uploadNext() {
        final UploadTask task = pendingFiles.poll();
        if (null == task) {
            return;
        }
        task.upload();
    }

    public void scheduleUpload() {
        lastRunTime = SystemClock.elapsedRealtime();
        ThreadPoolManager.executeSerial(this);
    }

    @Override
    public void run() {
        // Remaining delay, negative while still early. For example, a 5000 ms delay with run
        // starting 1200 ms after scheduling gives -3800, so it sleeps 3800 ms. An interrupt ends
        // the wait early and the upload goes ahead.
        final long waitMs = SystemClock.elapsedRealtime() - lastRunTime - delayMs;
        if (waitMs < 0) {
            try {
                Thread.sleep(-waitMs);
            } catch (InterruptedException e) {
                // ignored, upload right away
            }
        }
        enqueueTraceFiles();
    }

    /**
     * Uploads a single trace file through callbacks. Each outcome deletes the temporary copy and
     * moves the queue on.
     */
    @RequestHelper.Silent
    private class UploadTask implements RequestHelper.ResultCallback<LogUploadResultEntity> {

        private final File traceFile;

        UploadTask(File file) {
            traceFile = file;
        }

        private void deleteLogFile() {
            final File logFile = new File(toLogPath(traceFile.getAbsolutePath()));
            FileUtils.deleteFile(null, logFile);
        }

        /**
         * Swaps the last extension for .log, so /dir/u-name.trace becomes /dir/u-name.log. A path
         * with no dot is returned as is.
         */
        private String toLogPath(String traceFilePath) {
            final int idx = traceFilePath.lastIndexOf('.');
            if (-1 == idx) {
                return traceFilePath;
            }
            return traceFilePath.substring(0, idx) + LOG_SUFFIX;
        }

        @Override
        public void onError2(int flag, Throwable e) {
            deleteLogFile();
            uploadNext();
        }

        synchronized void upload() {
            // Loaded before copying. It is null when the .obj record could not be read.
            final UploadRecord record = UploadRecord.loadRecord(traceFile);
            final Application application = BaseApplication.application;
            final String filePath = traceFile.getAbsolutePath();
            final File logFile = new File(toLogPath(filePath));
            // interned so that the log writer locks on the same object for this file
            final boolean copied;
            // Copying under the writer's lock keeps an append from landing partway through the
            // copy.
            synchronized (filePath.intern()) {
                copied = FileUtils.copyFile(traceFile, logFile);
            }
            if (!copied) {
                // If the copy fails, this file is skipped and the queue moves on.
                deleteLogFile();
                uploadNext();
                return;
            }
            // Without a saved record nothing is uploaded; the copy is removed and the queue moves
            // on.
            if (null != record && null != application) {
                ClientLogRequestHelper.uploadLogFile(logFile, record.orgCode, record.deviceId,
                        record.userName,
                        this);
            } else {
                deleteLogFile();
                uploadNext();
            }
        }

        @Override
        public void onSuccess(LogUploadResultEntity result) {
            deleteLogFile();
            // When the server does not confirm the upload, the trace file and its record stay and
            // are sent again on a later run.
            if (result.uploaded) {
                FileUtils.deleteFile(null, traceFile);
                // Matches the name saveRecord writes: the full trace path with .obj appended.
                FileUtils.deleteFile(null, new File(traceFile.getAbsoluteFile() + LogConfig.OBJ_SUFFIX));
            }
            uploadNext();
        }

        @Override
        public void onFailure(int status, int errorCode, String errorMessage, boolean jsonDataError) {
            deleteLogFile();
            uploadNext();
        }

    }


    /**
     * Serialized next to each new trace file as <trace path>.obj. It holds the identity fields the
     * upload request needs.
     */
    static class UploadRecord implements Serializable {

        private static final long serialVersionUID = 1L;

        private String userName;

        private String deviceId;

        private String orgCode;

        private UploadRecord() {
            // do nothing;
        }

        /**
         * Writes nothing when no user is logged in. An IOException while opening or writing
         * returns quietly. Any other error saves the writer and is then rethrown.
         */
        static void saveRecord(File file) {
            final UploadRecord record = new UploadRecord();
            final LoginUserEntity user = SessionHelper.getCurrentUser();
            if (null == user) {
                AppLog.e(TAG, "Empty login user data!");
                return;
            }
            record.userName = user.getUserName();
            record.orgCode = user.getOrgCode();
            record.deviceId = EnvUtils.getReversedToken();
            ObjectSerializer.Writer writer = null;
            try {
                writer = ObjectSerializer.openWriterPath(file.getAbsolutePath() + LogConfig.OBJ_SUFFIX);
                writer.writeObject(record);
            } catch (IOException ignore) {
                return;
            } catch (Throwable t) {
                if (null != writer) {
                    writer.save();
                }
                throw t;
            }
            if (null != writer) {
                writer.save();
            }
        }


        /**
         * Any IOException gives null, which makes upload skip that file.
         */
        private static UploadRecord loadRecord(File file) {
            UploadRecord record = null;
            try {
                record = (UploadRecord) ObjectSerializer.openReaderPath(
                        file.getAbsolutePath() + LogConfig.OBJ_SUFFIX).readObject();
            } catch (IOException ignored) {
            }
            return record;
        }

    }

}
