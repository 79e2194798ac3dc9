package com.bratavik.android.truck.manager.service;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.bratavik.android.truck.manager.storage.CacheFileHelper;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.utils.ConnectivityUtils;
import com.bratavik.android.utils.Md5Utils;
import com.bratavik.android.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link JobIntentService} subclass for handling download task messages.
 *
 */
public class CacheResourceQueueDownloadService extends JobIntentService {
    private static final String TAG = "CacheResourceQueueDownloadService";
    private static final boolean DEBUG = false;

    public static final String EXTRA_FILE_MD5 = "file_md5";

    public static final String EXTRA_RESOURCE_URL = "resource_url";
    public static final String EXTRA_SAVE_PATH = "save_path";

    private static final String URL_SEPARATOR = "#";
    private static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";
    private static final String FILENAME_PREFIX = "filename=";
    // skips the prefix and the opening quote of the file name
    private static final int FILENAME_PREFIX_LENGTH = 10;

    private ArrayList<String> pendingUrls;
    private String saveDir;

    private Map<String, String> md5Map = new HashMap<>();

    public CacheResourceQueueDownloadService() {
        super();
    }

    /**
     * Deletes the file when its hash is empty, no expected hash is known, or the hash does not
     * start with the expected prefix; only a match is reported.
     */
    private void verifyFile(String url, String filePath) {
        File file = new File(filePath);
        String md5 = Md5Utils.md5OfFile(file);
        String expectedMd5 = md5Map.get(url);
        if (TextUtils.isEmpty(md5) || expectedMd5 == null || !md5.startsWith(expectedMd5)) {
            //获取的文件的md5和要求的md5不一致，删除该文件
            file.delete();
            return;
        }
        onDownloaded(url, filePath);
    }

    private void download(String url) {
        try {
            URL requestUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
            // Non-200 replies and IOExceptions are ignored, so the file is not written and
            // onDownloaded is not called.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream is = conn.getInputStream()) {
                    String filePath = resolveFileName(conn, url);
                    // The name comes from a header or the URL, so paths that resolve outside
                    // saveDir are refused.
                    if (!isInsideSaveDir(filePath)) {
                        return;
                    }
                    AppUtils.createNoMediaFile(filePath);
                    StreamUtils.copy(is, new FileOutputStream(filePath), 2);
                    // Without an expected hash, the file is reported with no check.
                    if (TextUtils.isEmpty(md5Map.get(url))) {
                        onDownloaded(url, filePath);
                    } else {
                        verifyFile(url, filePath);
                    }
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * Hook for subclasses; called only after a file is written and, when a hash was given, has
     * matched it.
     */
    protected void onDownloaded(String url, String localFilePath) {
        // Records the cached file, so the WebView can be served from it.
        CacheFileHelper.saveRecord(getApplicationContext(), url, localFilePath);
    }

    private boolean isInsideSaveDir(String filePath) throws IOException {
        String base = new File(saveDir).getCanonicalPath() + File.separator;
        return new File(filePath).getCanonicalPath().startsWith(base);
    }

    private String resolveFileName(HttpURLConnection conn, String url) {
        String contentDisposition = conn.getHeaderField(HEADER_CONTENT_DISPOSITION);
        String fileName = "";
        boolean hasContentDispostion = contentDisposition != null;
        if (hasContentDispostion) {
            int index = contentDisposition.indexOf(FILENAME_PREFIX);
            // A prefix at index 0 is treated as absent, which leaves the name empty.
            if (index > 0) {
                fileName = contentDisposition.substring(index + FILENAME_PREFIX_LENGTH, contentDisposition.length() - 1);
            }
        } else {
            // Text after "#" in the URL is not part of the file name.
            if (url.contains(URL_SEPARATOR)) {
                String[] splited = url.split(URL_SEPARATOR);
                fileName = splited[0].substring(splited[0].lastIndexOf("/") + 1, splited[0].length());
            } else {
                fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            }
        }
        return saveDir + File.separator + fileName;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String url = intent.getStringExtra(EXTRA_RESOURCE_URL);
        String md5 = intent.getStringExtra(EXTRA_FILE_MD5);
        if (!TextUtils.isEmpty(md5)) {
            md5Map.put(url, md5);
        }
        if (pendingUrls == null) {
            pendingUrls = new ArrayList<>();
        }
        // The same URL is skipped while it is still pending.
        if (pendingUrls.contains(url)) {
            return;
        }
        pendingUrls.add(url);
        saveDir = intent.getStringExtra(EXTRA_SAVE_PATH);
        if (TextUtils.isEmpty(saveDir)) {
            File downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (downloadDir == null) {
                return;
            }
            saveDir = downloadDir.getPath();
        }
        // 20MB
        if (!TextUtils.isEmpty(url) && ConnectivityUtils.getAvailableStorageSize() / 1024 >= 20 * 1024) {
            download(url);
            if (pendingUrls != null) {
                pendingUrls.remove(url);
            }
        }
    }

}
