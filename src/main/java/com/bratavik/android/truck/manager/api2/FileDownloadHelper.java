package com.bratavik.android.truck.manager.api2;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.api.RequestHandle;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file, on OkHttp's threads (download) or on the calling thread
 * (downloadSync), reporting to a {@link FileDownloadCallback} bound to the target file.
 */
public class FileDownloadHelper {

    private static final int BUFFER_SIZE = 8 * 1024;

    private static final long TIMEOUT_MS = 30 * 1000;

    /**
     * Receives the outcome of one download into {@link #file}. Every method does nothing by
     * default; a failure reaches onDownloadFailure, which passes it on to onError.
     */
    public abstract class FileDownloadCallback {

        protected final File file;

        public FileDownloadCallback(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        /**
         * Percent written so far, when the server tells the length.
         */
        public void onProgress(int progress, File file) {
        }

        public void onDownloadSuccess(int statusCode, File file) {
        }

        public void onDownloadFailure(Throwable error, File file) {
            onError(error, file);
        }

        public void onError(Throwable error, File file) {
        }
    }

    private final HttpClient client;

    public FileDownloadHelper() {
        this.client = new HttpClient();
        this.client.setAllTimeouts(TIMEOUT_MS);
    }

    /**
     * Starts the download and returns at once; the callback runs on an OkHttp thread.
     */
    public RequestHandle download(@NonNull String url, @NonNull final FileDownloadCallback callback) {
        return client.get2(url, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse2(Closeable response) throws IOException {
                deliver((Response) response, callback);
            }

            @Override
            public void onFailure2(String url, IOException e, Call call) {
                callback.onDownloadFailure(e, callback.file);
            }

            @Override
            public boolean isValid() {
                return true;
            }
        });
    }

    /**
     * Downloads on the calling thread (never the main thread) and returns when the callback has
     * been told the outcome.
     */
    public void downloadSync(@NonNull String url, @NonNull FileDownloadCallback callback) {
        try {
            Response response = client.getSync(url);
            if (response == null) {
                callback.onDownloadFailure(new IOException("Timed out: " + url), callback.file);
                return;
            }
            deliver(response, callback);
        } catch (IOException | RuntimeException e) {
            callback.onDownloadFailure(e, callback.file);
        }
    }

    private void deliver(Response response, FileDownloadCallback callback) {
        try {
            if (!response.isSuccessful() || response.body() == null) {
                callback.onDownloadFailure(new IOException("HTTP " + response.code()), callback.file);
                return;
            }
            writeBody(response.body(), callback);
            callback.onDownloadSuccess(response.code(), callback.file);
        } catch (IOException e) {
            callback.file.delete();
            callback.onDownloadFailure(e, callback.file);
        } finally {
            response.close();
        }
    }

    private void writeBody(ResponseBody body, FileDownloadCallback callback) throws IOException {
        File file = callback.file;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        long total = body.contentLength();
        long written = 0;
        int lastProgress = -1;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (total > 0) {
                    int progress = (int) (written * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        callback.onProgress(progress, file);
                    }
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }
}
