package com.bratavik.android.truck.manager.network.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.FileDownloadHelper;

import java.io.File;

/**
 * Downloads files into the app's cache ("downloads" folder, one file per URL) and tells a
 * {@link DownloadListener} on the main thread.
 */
public final class FileDownloader {

    private static final String DOWNLOAD_DIR = "downloads";

    private static volatile FileDownloader instance;

    private final FileDownloadHelper helper = new FileDownloadHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Outcome of one download: onSuccess with the HTTP status and the downloaded file, onFailure
     * with the cause (and the file that was not written).
     */
    public abstract class DownloadListener {

        final Context context;

        public DownloadListener(Context context) {
            this.context = context.getApplicationContext();
        }

        public abstract void onSuccess(int statusCode, File response);

        public abstract void onFailure(Throwable error, File file);
    }

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the download of url; returns at once.
     */
    public RequestHandle download(@NonNull String url, @NonNull final DownloadListener listener) {
        File dir = new File(listener.context.getCacheDir(), DOWNLOAD_DIR);
        String name = Integer.toHexString(url.hashCode());
        int slash = url.lastIndexOf('/');
        int query = url.indexOf('?', slash + 1);
        String last = url.substring(slash + 1, query > slash ? query : url.length());
        int dot = last.lastIndexOf('.');
        if (dot >= 0) {
            name += last.substring(dot);
        }
        final File target = new File(dir, name);
        return helper.download(url, helper.new FileDownloadCallback(target) {
            @Override
            public void onDownloadSuccess(final int statusCode, final File file) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(statusCode, file);
                    }
                });
            }

            @Override
            public void onDownloadFailure(final Throwable error, final File file) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(error, file);
                    }
                });
            }
        });
    }
}
