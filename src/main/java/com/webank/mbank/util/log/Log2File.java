/*
 * Appends log lines to rotating files in logDirPath on one background thread. log2file queues each
 * message, and the worker picks a file: the cached one, else the newest entry in the directory,
 * else a new timestamped file. The worker appends the line, and on every tenth message it rolls to
 * a new file once the current one passes the size limit. Each new file triggers a purge that keeps
 * only the newest files. logDirPath must be set first, as Logger.setup does, or no file is
 * produced.
 */
package com.webank.mbank.util.log;

import android.text.TextUtils;
import android.util.Log;

import com.webank.mbank.util.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.time.FastDateFormat;

public class Log2File {
    /**
     * The file the worker appends to; it is replaced when rotation creates a new file.
     */
    static File currentLogFile;
	
	private static final String TAG = "Log2File";
	
    /**
     * Counts messages handled by the worker; the size check runs only when it is a multiple of
     * ten.
     */
    static long counter = 0;
    
    /**
     * Created lazily in log2file; its single thread writes messages in submission order.
     */
    private static ExecutorService executor = null;
    
    /**
     * Number of directory entries kept after a purge, counting the newly created file.
     */
    private static final int LOG_FILE_AMOUNT = 2;
    
    /**
     * 2 MiB, that is 2,097,152 bytes. It is checked only every tenth write, so a file can grow
     * past it by up to nine more messages before it rolls.
     */
    private static final long LOG_MAX_SIZE = 2 * 1024 * 1024;

    /**
     * 日志文件目录
     */
    protected static String logDirPath;

    /**
     * 删除多余的日志文件，只保存最新的LOG_FILE_AMOUNT个
     */
    private static void deleteOldLogFiles() {
        try {
            if (!TextUtils.isEmpty(logDirPath)) {
                File logDir = new File(logDirPath);
                if (logDir != null && logDir.isDirectory()) {
                    File[] files = logDir.listFiles();
                    if (files != null && files.length > LOG_FILE_AMOUNT) {
                        File file;
                        // Sorts oldest first, so the deletion loop starts from the oldest files.
                        Arrays.sort(files, new Comparator<File>() {
                            @Override
                            public int compare(File file1, File file2) {
                                return (file1 != null && file2 != null && file1.lastModified() > file2.lastModified())
                                        ? 1 : -1;
                            }
                        });
                        // With 5 files the loop deletes indices 0..2, the three oldest, and leaves
                        // the two newest.
                        for (int i = 0; i < files.length - LOG_FILE_AMOUNT; i++) {
                            file = files[i];
                            file.delete();
                            Log.d(TAG, "delete expired log:" + file.getAbsolutePath());
                        }
                    }
                }
            }
        }catch(Exception e){
            Log.e(TAG, "deleteOldLogFiles", e);
        }
    }
    
    /**
     * The file name carries the time to the millisecond in year-month-day_hour-minute-second
     * order. The file is created before the purge runs, so the new file is among the survivors.
     */
    static File generateNewLogFile() {
        FastDateFormat sdfFileName = FastDateFormat.getInstance("yyyy-MM-dd_HH-mm-ss.SSS");
        String fileName = sdfFileName.format(new Date()) + ".log";
        File logFilePath = getFile(logDirPath + File.separator + fileName);
        deleteOldLogFiles();
        return logFilePath;
    }

    /**
     * The file is resolved in this order: the cached file, then the newest entry in logDirPath,
     * then a newly created file. Returns null when nothing is cached and logDirPath is empty or
     * has no entries to choose from.
     */
    static File getCurrentLogFile() {
        if (currentLogFile == null){
            currentLogFile = FileUtils.getLatestFile(logDirPath);
        }
        if (currentLogFile == null&& !TextUtils.isEmpty(logDirPath)){
            currentLogFile = generateNewLogFile();
        }
        return Log2File.currentLogFile;
    }

    /**
     * Creates the file if it is absent and reports problems only to logcat. Returns null for an
     * empty path; otherwise it returns the File even if creation or the write check failed.
     */
    private static File getFile(String path) {
        File file = null;

        if (TextUtils.isEmpty(path)) {
            Log.e("Error", "The path of Log file is Null.");
        } else {
            file = new File(path);
            boolean isfileExist = file.exists();
            boolean canWrite = file.canWrite();

            if (isfileExist == false) {
                boolean isCreateSuccess = false;
                try {
                    isCreateSuccess = file.createNewFile();
                    if (isCreateSuccess) {
                        Log.i("Success", "The Log file was successfully created! -"
                                + file.getAbsolutePath());
                    } else {
                        Log.i("Success", "The Log file exist! -"
                                + file.getAbsolutePath());
                    }

                    canWrite = file.canWrite();
                    if (canWrite == false) {
                        Log.e("Error", "The Log file can not be written.");
                    }
                } catch (IOException e) {
                    Log.e("Error", "Failed to create The Log file.");
                    e.printStackTrace();
                }
            } else {
                if (canWrite == false) {
                    Log.e("Error", "The Log file can not be written.");
                }
            }
        }
        return file;
    }
    
    /**
     * synchronized covers only the lazy creation of the executor. The message is written later on
     * the executor thread, so callers do not wait for disk I/O.
     */
    protected static synchronized void log2file(final String message) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    counter++;
                    File file = getCurrentLogFile();
                    writeFile(file, message);
                    if (counter % 10 == 0 && file.length() > LOG_MAX_SIZE) {
                        currentLogFile = generateNewLogFile();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "log2file", e);
                }
            }
        });
    }

    /**
     * Opens the file in append mode and closes it after each message, so each line is flushed
     * before the next queued write. On failure the error is logged and the message is dropped.
     */
    static void writeFile(File file, String message) {
        PrintWriter bw = null;
        try {
            // 创建FileWriter对象，用来写入字符流
            bw = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));

            bw.println(message);
            bw.flush();
        } catch (Exception e) {
            Log.e(TAG, "writeFile", e);
        } finally {
            if (bw != null) {
                bw.close();
            }
        }
    }
}
