/*
 * Clears locally cached data on background AsyncTasks. One path deletes the cache root directory
 * when the device is online; the other deletes the CacheFile directory, empties two ORMLite tables
 * and resets stored cache entries. Both public entry points ignore a null context, queue their
 * task through ThreadPoolManager, and report completion through CleanCallback.onFinish from
 * onPostExecute, which AsyncTask runs on the main thread. The reset of stored entries in
 * clearCaches is reached through clearAll.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.storage.CacheFileHelper;
import com.bratavik.android.truck.manager.storage.CacheFileRecord;
import com.bratavik.android.truck.manager.database.H5Resource;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.utils.ConnectivityUtils;
import com.bratavik.android.utils.FileUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import app.thread.ThreadPoolManager;

import java.io.File;
import java.sql.SQLException;

public final class CacheCleaner {

    private static final String TAG = "c0";

    private CacheCleaner() {
    }

    /**
     * Package-private entry to the reset of stored entries; ClearAllTask calls it as its last
     * step.
     */
    static void clearAll() {
        clearCaches();
    }

    private static void clearDatabase(Context context) {
        try {
            // The helper is released only inside the open branch, after both tables are cleared. A
            // SQLException from either clearTable is swallowed, so ClearAllTask still goes on to
            // reset the stored entries.
            OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(context, OrmDBHelper.class);
            if (helper != null && helper.isOpen()) {
                ConnectionSource source = helper.getConnectionSource();
                TableUtils.clearTable(source, CacheFileRecord.class);
                TableUtils.clearTable(source, H5Resource.class);
                OpenHelperManager.releaseHelper();
            }
        } catch (SQLException ignored) {
            //ignore exception
        }
    }

    /**
     * 清理Cache里的数据
     */
    private static void clearCaches() {
        // 清理Cache层记录
        AppCacheHelper.clearStoredString2();
        AppCacheHelper.clearStoredString3();
        AppCacheHelper.clearTimestamp2();
    }

    private static class ExternalCacheTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private CleanCallback callback;

        ExternalCacheTask(Context context, CleanCallback callback) {
            // Holds the application context rather than the one passed in, so the running task
            // does not keep the caller's component referenced. clearExternalStorageAsync has
            // already rejected a null context, which this call would otherwise throw on.
            this.context = context.getApplicationContext();
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Context context = this.context;

            // 有网情况下删除缓存根目录
            boolean isConnected = ConnectivityUtils.isConnected();
            // Offline, or with no root path, nothing is deleted and the stored record is left as
            // it is; onPostExecute still reports that the task finished.
            if (isConnected && context != null && CacheFileHelper.ROOT_DIR != null) {
                boolean isDeleteSuccess = FileUtils.deleteFile(context, new File(CacheFileHelper.ROOT_DIR));
                // The record is reset only when FileUtils.deleteFile returns true.
                if (isDeleteSuccess) {
                    // 删除成功后清空对应记录
                    RomCacheUtils.setStoredString2("");
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The callback is optional and fires whether or not anything was deleted.
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * 删除CacheFile目录下面的文件
     */
    private static void deleteCacheFile(Context context) {
        // A null or empty path from CacheFileHelper skips the deletion.
        String cacheDir = CacheFileHelper.getCacheDir(context);
        if (!TextUtils.isEmpty(cacheDir)) {
            FileUtils.deleteFile(context, new File(cacheDir));
        }
    }

    /**
     * 异步删除缓存根目录
     */
    public static void clearExternalStorageAsync(Context context, CleanCallback callback) {
        if (context != null) {
            ThreadPoolManager.executeAsyncTaskParallelDefault(new ExternalCacheTask(context, callback), new Void[0]);
        }
    }

    private static class ClearAllTask extends AsyncTask<Void, Void, Void> {

        private CleanCallback callback;
        private Context context;

        ClearAllTask(Context context, CleanCallback callback) {
            this.callback = callback;
            // Unlike ExternalCacheTask, this keeps the context exactly as it was passed.
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Order is files on disk, then database tables, then stored cache entries; each step
            // runs even if an earlier one deleted nothing.
            if (context != null) {

                /* 清理CacheFile目录下面的文件 */
                deleteCacheFile(context);

                /* 清理数据库记录 */
                clearDatabase(context);

                /* 清理Cache缓存 */
                clearAll();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * 异步清理缓存文件、数据库记录及Cache记录
     */
    public static void clearAllAsync(Context context, CleanCallback callback) {
        // With a null context no task is started and the callback is never called.
        if (context != null) {
            ThreadPoolManager.executeAsyncTaskParallelDefault(new ClearAllTask(context, callback), new Void[0]);
        }
    }


    public interface CleanCallback {
        void onFinish();
    }
}
