/*
 * Receives the result of one file download for ResourceInterceptor and hands it back through a
 * one-slot array shared with the caller. On success the slot gets the response built from the
 * downloaded file, which is then deleted; on failure the slot is left as it was.
 */
package com.bratavik.android.truck.manager.storage;

import android.webkit.WebResourceResponse;

import com.bratavik.android.truck.manager.api2.FileDownloadHelper;

import java.io.File;

class ResourceCallback extends FileDownloadHelper.FileDownloadCallback {

    final WebResourceResponse[] responses;

    final ResourceInterceptor interceptor;

    final String url;

    final File target;

    ResourceCallback(ResourceInterceptor interceptor, FileDownloadHelper downloadHelper, File cacheFile,
                     WebResourceResponse[] responses, String url, File target) {
        // FileDownloadCallback is an inner class of FileDownloadHelper, so its constructor needs
        // this qualified call on an enclosing instance.
        downloadHelper.super(cacheFile);
        this.interceptor = interceptor;
        this.responses = responses;
        this.url = url;
        this.target = target;
    }

    @Override
    public void onDownloadFailure(Throwable error, File cacheFile) {

    }

    @Override
    public void onDownloadSuccess(int statusCode, File cacheFile) {
        this.responses[0] = interceptor.buildResponse(url, cacheFile);
        cacheFile.delete();
    }
}
