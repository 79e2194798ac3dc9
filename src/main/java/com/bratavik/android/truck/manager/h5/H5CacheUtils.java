package com.bratavik.android.truck.manager.h5;

import android.content.Context;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.storage.CacheFileHelper;
import com.bratavik.android.utils.FileUtils;

import java.io.File;

/**
 * Where the local copies of the H5 pages live. The cached files sit under
 * {@link CacheFileHelper#getCacheDir} as foldName + URL path, which is also where an H5 zip is
 * unpacked.
 */
public final class H5CacheUtils {

    private H5CacheUtils() {
    }

    /**
     * Folder the H5 zip packages are unpacked into; null when external storage is unavailable.
     */
    public static String getH5ZipCacheFileDir(Context context) {
        return CacheFileHelper.getCacheDir(context);
    }

    /**
     * The path of a resource URL below its host, e.g. "https://h/a/b/c.zip" gives "/a/b/c.zip";
     * never null.
     */
    public static String getCacheFileSubPath(String url) {
        String path = TextUtils.isEmpty(url) ? null : CacheFileHelper.extractPath(url);
        return path == null ? "" : path;
    }

    /**
     * Forgets every cached H5 file: the in-memory lookup, the records of downloaded files and the
     * files themselves.
     */
    public static void clearCache() {
        CacheFileHelper.clearAll();
        Context context = BaseApplication.application;
        if (context == null) {
            return;
        }
        CacheFileHelper.clearRecords(context);
        String dir = CacheFileHelper.getCacheDir(context);
        if (!TextUtils.isEmpty(dir)) {
            FileUtils.deleteFile(context, new File(dir));
        }
    }
}
