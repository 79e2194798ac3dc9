/*
 * Lets web pages download files, save base64 content and open files through the bridge. Downloads
 * run in DownloadService, which reports progress by local broadcast with DOWNLOAD_ACTION; one
 * receiver, held in downloadReceiver, relays each update to the requesting page. The receiver is
 * registered when a download starts and again on onCreate and onStart, with receiverRegistered
 * preventing double registration. Unregistering also cancels the service download for downloadUrl,
 * and only one download is tracked at a time.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.service.DownloadService;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.webview.JsBridge;
import com.bratavik.android.truck.manager.webview.JsInterfaceMethod;
import com.bratavik.android.truck.manager.webview.JsRequest;
import com.bratavik.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class FileBridgeHandler extends BasePermissionHandler {
    /**
     * Action used both for the service's broadcasts and for the receiver's filter, so the two must
     * match.
     */
    static final String DOWNLOAD_ACTION = "com.bratavik.android.truck.manager.net.file_request_download";

    /**
     * Receiver, URL and registration flag of the one tracked download; all three are set when it
     * starts and cleared or reset when it ends.
     */
    BroadcastReceiver downloadReceiver;
    String downloadUrl;
    boolean receiverRegistered;

    public FileBridgeHandler(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected boolean isHelperEnabled() {
        return true;
    }

    /**
     * Registers the receiver again if a download was still tracked; it does nothing when none
     * exists.
     */
    @Override
    public void onCreate(Activity context) {
        super.onCreate(context);
        registerDownloadReceiver();
    }

    @Override
    public void onStart(Activity context) {
        super.onStart(context);
        registerDownloadReceiver();
    }

    /**
     * Downloads a URL to a public folder and streams progress back through repeated success
     * replies. Images and videos go to DCIM and other types to Downloads.
     */
    @JsInterfaceMethod("downloadFile")
    public void downloadFile(JsRequest request) {
        // While a download is tracked, a new call returns at once and that request gets no reply.
        if (downloadReceiver != null) {
            return;
        }

        String url = request.getString("url");
        final String name = request.getString("name");
        String type = request.getString("type");
        int timeout = request.getInt("timeout");

        // Requires a URL and a name of 1 to 128 characters; otherwise it fails with
        // CODE_PARAM_ERROR.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name) && name.length() <= 128) {
            // "img" and "video" count as media: they are stored in DCIM and passed to the media
            // scanner when complete.
            final boolean isFile = "img".equals(type) || "video".equals(type);
            File storageDir = Environment.getExternalStoragePublicDirectory(
                    isFile ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_DOWNLOADS);

            if (storageDir != null) {
                if (requestPermissionsIfNeeded()) {
                    // The name is prefixed with "web" and the current milliseconds, so name
                    // "a.pdf" at 123 ms becomes "web123a.pdf".
                    String finalName = "web" + System.currentTimeMillis() + name;
                    final File file = new File(storageDir.getPath(), finalName);
                    // Rejects names whose resolved path leaves the storage folder, such as ones
                    // containing "../".
                    if (!isInsideDirectory(storageDir, file)) {
                        request.fail(JsRequest.CODE_PARAM_ERROR);
                        return;
                    }

                    DownloadService.DownloadTask task = new DownloadService.DownloadTask();
                    task.filePath = file.getPath();
                    task.url = url;
                    task.broadcastAction = DOWNLOAD_ACTION;
                    task.timeout = timeout;
                    this.downloadUrl = url;

                    // Each broadcast either reports an error and stops tracking, or sends
                    // {progress, url} to the page. At progress 100 it stops tracking, scans media
                    // files and shows a toast.
                    this.downloadReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context ctx, Intent data) {
                            DownloadService.DownloadTask task = (DownloadService.DownloadTask) data.getSerializableExtra("_data");
                            if (DOWNLOAD_ACTION.equals(data.getAction()) && task != null) {
                                if (task.hasError()) {
                                    request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, task.getErrorMessage());
                                    unregisterDownloadReceiver();
                                } else {
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("progress", task.progress);
                                        jsonObject.put("url", task.filePath);
                                        request.success(jsonObject);

                                        if (task.progress == 100) {
                                            unregisterDownloadReceiver();
                                            if (isFile) {
                                                scanMediaFile(activity, task.filePath);
                                            }
                                            ToastUtils.showMessage(activity, activity.getString(R.string.hint_download_success));
                                        }
                                    } catch (Throwable e) {
                                        request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, JsBridge.getErrorMessage(e));
                                        unregisterDownloadReceiver();
                                    }
                                }
                            }
                        }
                    };

                    // start download service
                    registerDownloadReceiver();
                    // The receiver is registered before the service starts, so no early progress
                    // broadcast is missed.
                    DownloadService.startDownload(activity, task);
                } else {
                    request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, "sdk card read/write permission is not permit");
                }
            } else {
                request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, "storage is not available");
            }
        } else {
            request.fail(JsRequest.CODE_PARAM_ERROR);
        }
    }

    /**
     * Decodes base64 content into a file in DCIM and replies in the same {progress: 100, url}
     * shape as a finished download. It then has the media scanner index the file.
     */
    @JsInterfaceMethod("saveFile")
    public void saveFile(JsRequest request) {
        String content = request.getString("content");
        String name = request.getString("name");

        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(name) && name.length() <= 128) {
            name = "web" + System.currentTimeMillis() + name;
            // The folder is always DCIM here, whatever kind of content was sent.
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

            if (storageDir != null) {
                if (requestPermissionsIfNeeded()) {
                    File file = new File(storageDir.getPath(), name);
                    if (!isInsideDirectory(storageDir, file)) {
                        request.fail(JsRequest.CODE_PARAM_ERROR);
                        return;
                    }

                    try {
                        // Invalid base64 or a write failure is caught below and reported with the
                        // error message.
                        FileUtils.writeBytes(Base64.decode(content, Base64.DEFAULT), file, false);

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("progress", 100);
                        jsonObject.put("url", file.getPath());
                        request.success(jsonObject);

                        scanMediaFile(activity, file.getPath());
                        ToastUtils.showMessage(activity, activity.getString(R.string.hint_save_success));
                    } catch (Throwable e) {
                        request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, JsBridge.getErrorMessage(e));
                    }
                } else {
                    request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, "sdk card read/write permission is not permit");
                }
            } else {
                request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, "storage is not available");
            }
        } else {
            request.fail(JsRequest.CODE_PARAM_ERROR);
        }
    }

    /**
     * Opens a file or URI with the given MIME type in another app. It fails with the error message
     * when no activity can handle it.
     */
    @JsInterfaceMethod("openFile")
    public void openFile(JsRequest request) {
        String mime = request.getString("mime");
        String url = request.getString("url");

        if (!TextUtils.isEmpty(mime) && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            boolean isValid = false;
            try {
                File file = new File(url);
                isValid = file.exists();
                isValid = isValid && file.isFile();
            } catch (Throwable ignore) {
            }

            // An existing regular file path is turned into a shareable URI through
            // FileUtils.getUriForFile; anything else is parsed as a URI string.
            Uri uri = isValid ? FileUtils.getUriForFile(activity, new File(url)) : Uri.parse(url);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, mime);

            try {
                activity.startActivity(intent);
                request.success();
            } catch (Throwable e) {
                request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, JsBridge.getErrorMessage(e));
            }
        } else {
            request.fail(JsRequest.CODE_PARAM_ERROR);
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. An IOException
     * counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            // The trailing separator stops a sibling such as "/x/DCIM2" from matching the base
            // "/x/DCIM".
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Registers only when a receiver exists and is not registered yet, so repeated lifecycle calls
     * do not register it twice.
     */
    void registerDownloadReceiver() {
        if (!receiverRegistered && downloadReceiver != null) {
            LocalBroadcastManager.getInstance(activity).registerReceiver(downloadReceiver, new IntentFilter(DOWNLOAD_ACTION));
            receiverRegistered = true;
        }
    }

    /**
     * Broadcasts a media-scan request for the file so gallery apps can list it.
     */
    void scanMediaFile(Context context, String filePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Besides unregistering, this clears the receiver so a new download may start, and cancels the
     * service task for the stored URL.
     */
    void unregisterDownloadReceiver() {
        if (receiverRegistered && downloadReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
            receiverRegistered = false;

            DownloadService.cancel(downloadUrl);
        }
    }

    public void reset(JsRequest request) {
    }
}
