/*
 * Runs each download task on a shared fixed thread pool: it fetches the URL with an HTTPS GET,
 * writes the body to the task's directory and file name or the defaults, stores the file's MD5
 * under the task key through SessionHelper, reports through the task's DownloadListener, and then
 * optionally extracts the archive. Thread count and chunk size come from applyOptions, which must
 * run before the first startDownload, because the pool is created on that call with the thread
 * count then in effect. When unzip options are attached, their target path is cleared before the
 * file is written and filled again after extraction.
 */
package com.bratavik.android.truck.manager.download;

import android.os.Environment;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.util.SessionHelper;
import com.bratavik.android.utils.FileUtils;
import com.bratavik.android.utils.Md5Utils;
import com.bratavik.android.utils.StringUtils;
import com.bratavik.android.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

class Downloader {
    private static final String TAG = "DownloadService";
    private static final boolean DEBUG = false;

    private static final String DEFAULT_FILE_NAME = "download";
    /**
     * App-specific external downloads directory, or null when external storage is unavailable; a
     * task without a directory falls back to it.
     */
    private static final String DEFAULT_DIR;

    private static final int DEFAULT_THREAD_COUNT = 10;
    private static final int HTTP_OK = 200;

    private ExecutorService executor;
    private int chunkSize;

    private int threadCount = DEFAULT_THREAD_COUNT;

    /**
     * Keeps the default of 10 threads unless the option is positive; chunkSize is copied as given,
     * so 0 later selects the unchunked write.
     */
    void applyOptions(DownloadOptions config) {
        if (config == null) {
            return;
        }
        if (config.threadCount > 0) {
            this.threadCount = config.threadCount;
        }
        this.chunkSize = config.chunkSize;
    }

    static {
        // Runs when the class loads, so BaseApplication.application must already be set before the
        // first Downloader is created.
        File externalFilesDir = BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        DEFAULT_DIR = externalFilesDir == null ? null : externalFilesDir.getPath();
    }

    /**
     * Resolves the source file with the same fallbacks as startDownload, so it finds the file just
     * written. It does nothing when unzip is off or the file is missing, and in those cases it
     * does not call the UnzipListener.
     */
    private void unzipDownload(DownloadTask task) {
        if (task.getConfig() == null || !task.getConfig().isUnzip()) {
            return;
        }
        String dirPath = TextUtils.isEmpty(task.getDirPath()) ? DEFAULT_DIR : task.getDirPath();
        String fileName = TextUtils.isEmpty(task.getFileName()) ? DEFAULT_FILE_NAME : task.getFileName();
        File srcFile = new File(dirPath, fileName);
        if (!srcFile.exists()) {
            return;
        }
        UnzipOptions config = task.getConfig();

        UnzipListener listener = config.getListener();
        boolean unzip = ZipUtils.unzip(srcFile, new File(config.getPath()));
        // The archive is deleted only after a successful extraction; on failure it is kept, and
        // the listener receives its absolute path in the message.
        if (unzip) {
            srcFile.delete();
        } else {
            if (listener != null) {
                listener.onUnzipFinish(false, "unZip " + srcFile.getAbsolutePath() + " failed");
            }
            return;
        }

        // Each top-level subfolder of the target is handed to FileUtils.copyDirectory with the
        // target itself as destination and then deleted, and only after this does the success
        // callback fire.
        File targetDir = new File(config.getPath());
        if (targetDir.exists() && targetDir.listFiles() != null) {
            for (File child : targetDir.listFiles()) {
                if (child != null && child.isDirectory()) {
                    FileUtils.copyDirectory(child.getAbsolutePath(), config.getPath());
                    FileUtils.deleteFile(BaseApplication.application, child);
                }
            }
        }
        if (listener != null) {
            listener.onUnzipFinish(true, "");
        }
    }

    /**
     * Queues the task and returns at once; every listener callback runs on a pool thread, not on
     * the caller's thread.
     */
    void startDownload(final DownloadTask task) {
        // The pool is created on first use and then kept, so later changes to threadCount do not
        // resize it.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadCount);
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = task.getListener();
                HttpsURLConnection conn = null;
                InputStream inputStream = null;
                try {

                    // onStart fires before the URL is parsed, so a malformed URL still produces
                    // onStart followed by a failing onFinish with -1.
                    if (listener != null) {
                        listener.onStart(task.getUrl());
                    }
                    URL url = new URL(task.getUrl());
                    // The cast requires an https URL; openConnection on any other scheme returns a
                    // different connection type, and the resulting ClassCastException is reported
                    // by the catch below.
                    conn = (HttpsURLConnection) url.openConnection();
                    conn.setConnectTimeout(15000); //设置连接超时为15秒
                    conn.setRequestMethod("GET"); //设置请求方式为GET
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // getResponseCode sends the request; only 200 leads to saving, and any other
                    // code, including other 2xx codes, goes to onFinish(false) with the server's
                    // code and message.
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HTTP_OK) { //响应码为200，请求成功
                        inputStream = conn.getInputStream();

                        // When unzip options are attached, their target path is deleted before
                        // writing, even if unzip is off, so old extracted files never mix with the
                        // new ones.
                        UnzipOptions opt = task.getConfig();
                        if (opt != null) {
                            FileUtils.deleteFile(BaseApplication.application, new File(opt.getPath()));
                        }

                        String dirPath = task.getDirPath();
                        if (TextUtils.isEmpty(dirPath)) {
                            // With no task directory and no external storage, the download fails
                            // with -1 before anything is written, and the finally block still
                            // closes the stream.
                            if (DEFAULT_DIR == null) {
                                if (listener != null) {
                                    listener.onFinish(false, -1, "No default download path!");
                                }
                                return;
                            }
                            dirPath = DEFAULT_DIR;
                        }
                        String fileName = task.getFileName();
                        if (TextUtils.isEmpty(fileName)) {
                            fileName = DEFAULT_FILE_NAME;
                        }

                        boolean saveFile;
                        // A chunkSize of 0 selects the plain write; any other value is passed to
                        // FileUtils as the chunk size.
                        if (chunkSize == 0) {
                            saveFile = FileUtils.writeStreamToFile(inputStream, new File(dirPath, fileName));
                        } else {
                            saveFile = FileUtils.writeStreamToFile(inputStream, new File(dirPath, fileName), chunkSize);
                        }
                        if (saveFile) {//保存文件

                            File srcFile = new File(dirPath, fileName);

                            // The MD5 is stored under the task key so the file can be checked
                            // later; this step is skipped if the file does not exist.
                            if (srcFile.exists()) {
                                final String md5 = Md5Utils.md5OfFile(srcFile);
                                SessionHelper.saveStringValue(task.getKey(), md5);
                            }
                            // onFinish(true) fires before extraction, so the file may still be
                            // unzipping, and later deleted, while the listener runs; extraction
                            // results arrive separately through UnzipListener.
                            if (listener != null) {
                                listener.onFinish(true, responseCode, conn.getResponseMessage());
                            }
                            unzipDownload(task);

                        } else {
                            if (listener != null) {
                                listener.onFinish(false, -1, "save file failed");
                            }
                        }

                    } else {
                        if (listener != null) {
                            listener.onFinish(false, responseCode, conn.getResponseMessage());
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown inside the try ends here with code -1 and the stack
                    // trace as message; this includes exceptions from listener callbacks or from
                    // extraction after a success report.
                    if (listener != null) {
                        listener.onFinish(false, -1, StringUtils.getStackTraceString(e));
                    }

                } finally {
                    // Runs on every path, including the early return, and releases the stream
                    // before the connection.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
