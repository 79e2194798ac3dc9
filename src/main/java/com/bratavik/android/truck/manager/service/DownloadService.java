/*
 * Downloads a URL to a local file on a JobIntentService worker and reports progress and errors as
 * local broadcasts. Callers use startDownload, which clears any earlier cancel mark for the URL
 * and queues the serializable DownloadTask in an intent. onHandleWork reads the task back from the
 * intent and runs download. A static map of cancelled URLs is shared by all instances and guarded
 * by synchronizing on it, so cancel can stop a running download between reads.
 */
package com.bratavik.android.truck.manager.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.utils.OsUtils;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadService extends JobIntentService {

    /**
     * Only the presence of a URL key is checked, never its value. The map is created once in the
     * static block at the end of the class and never reassigned, so every lock on it uses the same
     * object.
     */
    private static volatile androidx.collection.ArrayMap<String, Boolean> cancelledUrls;

    public static final String EXTRA_DATA = "_data";

    /**
     * An empty or null URL is ignored. The mark stays until the next startDownload for that URL
     * removes it.
     */
    public static void cancel(String url) {
        if (!TextUtils.isEmpty(url)) {
            synchronized (cancelledUrls) {
                cancelledUrls.put(url, Boolean.TRUE);
            }
        }
    }

    private void download(DownloadTask task) {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            try {
                URL url = new URL(task.url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(5000);
                // A read timeout below one second is raised to 1000 ms. The task's default timeout
                // is 300000 ms (5 * 60 * 1000).
                int readTimeout = task.timeout < 1000 ? 1000 : task.timeout;
                urlConnection.setReadTimeout(readTimeout);
                urlConnection.connect();
                int httpCode = urlConnection.getResponseCode();
                // The body is read only for a 200 response whose declared length passes
                // isValidLength. If the task already has a positive totalSize, the length must
                // match it exactly; otherwise any positive length is accepted, so an unknown
                // length (-1) is reported as an error.
                if (httpCode == HttpURLConnection.HTTP_OK
                        && task.isValidLength(urlConnection.getContentLength())) {
                    task.totalSize = urlConnection.getContentLength();
                    in = urlConnection.getInputStream();
                    final byte[] buf = new byte[8192];
                    out = new FileOutputStream(task.filePath);
                    int len;
                    long lastPercent, currentPercent, downloadedSize = 0;
                    // Cancellation is checked after each read and before the chunk is written, so
                    // a cancelled download stops within one 8 KB buffer. The loop then ends
                    // without sending any broadcast.
                    while ((len = in.read(buf)) > -1) {
                        if (isCancelled(task.url)) {
                            break;
                        }
                        out.write(buf, 0, len);
                        downloadedSize += len;
                        // Percent uses integer division, and a broadcast goes out only when the
                        // value rises. For example, 4096 of 1000000 bytes gives 0 and no
                        // broadcast, while 20000 gives 2 and one broadcast. With the default
                        // progress of -1, the first chunk always triggers a broadcast.
                        currentPercent = downloadedSize * 100 / task.totalSize;
                        lastPercent = task.progress;
                        if (currentPercent > lastPercent) {
                            task.progress = currentPercent;
                            task.downloadedSize = downloadedSize;
                            broadcastProgress(task);
                        }
                    }
                    out.flush();
                } else {
                    task.errorMessage = "connection error";
                    broadcastProgress(task);
                    closeConnection(urlConnection);
                }
            } catch (Throwable e) {
                // Any failure while connecting, reading or writing is reported as an error
                // broadcast. The finally block still closes the streams and the connection.
                task.errorMessage = "error:" + AppUtils.errorMessage(e);
                broadcastProgress(task);
            } finally {
                closeQuietly(out);
                closeQuietly(in);
                closeConnection(urlConnection);
            }
        } catch (Throwable e) {
            // failures while reporting an error or releasing resources
            task.errorMessage = "error:" + AppUtils.errorMessage(e);
            broadcastProgress(task);
        }
    }

    public static boolean isCancelled(String url) {
        synchronized (cancelledUrls) {
            return cancelledUrls.containsKey(url);
        }
    }

    public static boolean startDownload(Context context, DownloadTask task) {
        synchronized (cancelledUrls) {
            cancelledUrls.remove(task.url);
        }
        final Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_DATA, task);
        return OsUtils.startServiceCompat(context, intent) != null;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        final DownloadService.DownloadTask data =
                (DownloadService.DownloadTask) intent.getSerializableExtra(EXTRA_DATA);
        if (data == null) {
            return;
        }
        download(data);
    }

    void closeConnection(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable ignored) {
            }
        }
    }

    void broadcastProgress(DownloadTask task) {
        if (TextUtils.isEmpty(task.broadcastAction)) {
            return;
        }
        Intent intent = new Intent(task.broadcastAction);
        // Each broadcast carries a clone, so a receiver sees the progress, sizes and error as they
        // stood when it was sent, while this task keeps changing.
        intent.putExtra(EXTRA_DATA, task.clone());
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Serializable so it can travel in intent extras, and Cloneable so each broadcast gets a
     * snapshot. The service writes progress, sizes and errorMessage into these fields as the
     * download runs.
     */
    public static class DownloadTask implements Serializable, Cloneable {

        private static final long serialVersionUID = 1L;

        static final int DEFAULT_TIMEOUT = 1000;

        public String url = "";

        public String filePath = "";

        public String broadcastAction = "";

        String errorMessage = "";

        boolean isValidLength(int currentLength) {
            final long totalSize = this.totalSize;
            if (totalSize > 0) {
                return currentLength == totalSize;
            } else {
                return currentLength > 0;
            }
        }

        public long progress = -1;

        public int timeout = 5 * 60 * DEFAULT_TIMEOUT;

        public long totalSize;

        public long downloadedSize;

        @Override
        public DownloadTask clone() {
            try {
                return (DownloadTask) super.clone();
            } catch (CloneNotSupportedException e) {
                // never happen
                return null;
            }
        }

        public boolean hasError() {
            return !TextUtils.isEmpty(errorMessage);
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    static {
        cancelledUrls = new androidx.collection.ArrayMap<>();
    }

}
