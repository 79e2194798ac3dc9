/*
 * Reports the result of an extraction: on failure a message naming the archive, on success an
 * empty string.
 */
package com.bratavik.android.truck.manager.download;

/**
 * Description : 监听zip包被解压的方法
 */

public interface UnzipListener {

    void onUnzipFinish(boolean success, String message);
}
