/*
 * Resolves and creates the app's storage directories, and finds the most recently modified entry
 * in a directory. getRootDir prefers a webank/mbank folder on writable external storage and falls
 * back to the context's internal files directory. getDir and getLogDir build subdirectories under
 * that root and create them on demand. getLatestFile takes any directory path, such as the log
 * directory.
 */
package com.webank.mbank.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.webank.mbank.util.log.Logger;

import java.io.File;

public class FileUtils {
    private static final String TAG = "FileUtils";

    private static final String APP_DIR = "mbank";
    
    private static final String JSON_DIR = "json";
    
    private static final String LOG_DIR = "log";
    
    private static final String PIC_DIR = "pic";
    
    private static final String ROOT_DIR = "webank";
    
    /**
     * The result of mkdirs is not checked, so the returned absolute path may name a directory that
     * was not created.
     */
    private static String getDir(Context context, String subDir) {
        String root = getRootDir(context);
        File dir = new File(root + File.separator + subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String dirPath = dir.getAbsolutePath();
        return dirPath;
    }

    /**
     * Scans every entry, files and subdirectories alike, and keeps the earlier one when
     * lastModified values tie. Returns null for an empty or missing path, a non-directory, an
     * empty directory, or any caught exception.
     */
    public static File getLatestFile(String dirPath) {
        File latestFile = null;
        try {
            if (!TextUtils.isEmpty(dirPath)) {
                File dir = new File(dirPath);
                if (dir != null && dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null && files.length > 0) {
                        latestFile = files[0];
                        for (File file : files) {
                            if (file.lastModified() > latestFile.lastModified()) {
                                latestFile = file;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        Log.i(TAG, "latestFile:" + latestFile);

        return latestFile;
    }

    public static String getLogDir(Context context) {
        return getDir(context, LOG_DIR);
    }

    /**
     * When external storage is not writable, the context must be non-null, because dir comes only
     * from context.getFilesDir() in that case.
     */
    public static String getRootDir(Context context) {

        String dir = null;
        if (isSDCardExistAndCanWrite()) {

            dir = Environment.getExternalStorageDirectory().getPath()
                    + File.separator
                    + ROOT_DIR
                    + File.separator
                    + APP_DIR;
        } else if (context != null) {
            dir = context.getFilesDir().getAbsolutePath();
        }

        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String dirPath = dirFile.getAbsolutePath();
        Logger.i(TAG, "RootDir:" + dirPath);
        return dirPath;
    }

    /**
     * 判断SD卡是否已挂载,同时是否可写
     *
     * @return true:已挂载且可写,false:否
     */
    private static boolean isSDCardExistAndCanWrite() {
        // The mount state and canWrite on the external root must both hold. Any exception counts
        // as not writable.
        boolean canWrite = false;
        try {
            canWrite = Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())
                    && Environment.getExternalStorageDirectory().canWrite();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return canWrite;
    }}
