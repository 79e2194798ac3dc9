/*
 * Callbacks for one download: onStart receives the URL, and onFinish receives success, an HTTP
 * code or -1, and a message.
 */
package com.bratavik.android.truck.manager.download;

public interface DownloadListener {

    void onStart(String url);

    void onFinish(boolean isSuccess, int code, String message);

}
