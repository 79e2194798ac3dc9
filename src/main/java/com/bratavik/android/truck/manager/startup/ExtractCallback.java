/*
 * Download callback that keeps a FileDownloadInitializer and ignores progress and error events.
 */
package com.bratavik.android.truck.manager.startup;

import com.bratavik.android.truck.manager.api2.FileDownloadHelper;

import java.io.File;

class ExtractCallback extends FileDownloadHelper.FileDownloadCallback {
    final FileDownloadInitializer initializer;

    ExtractCallback(FileDownloadInitializer initializer, FileDownloadHelper fileDownloadHelper, File file) {
        // FileDownloadCallback is an inner class of FileDownloadHelper, so the super constructor
        // needs that helper as its enclosing instance.
        fileDownloadHelper.super(file);
        this.initializer = initializer;
    }

    @Override
    public void onProgress(int progress, File file) {

    }

    @Override
    public void onError(Throwable throwable, File file) {

    }
}
