/*
 * Hands the outcome of one file download back to ResourceConfigService. Success passes the file,
 * type, entity and save directory to onDownloadComplete, and failure only releases the type
 * through finishType.
 */
package com.bratavik.android.truck.manager.service;

import android.content.Context;

import com.bratavik.android.truck.manager.net.entity.ResourceConfigEntity;
import com.bratavik.android.truck.manager.network.api.FileDownloader;

import java.io.File;

class DownloadCallback extends FileDownloader.DownloadListener {

    final ResourceConfigService service;
    final int type;
    final ResourceConfigEntity entity;
    final String savePath;

    DownloadCallback(ResourceConfigService service, FileDownloader downloader, Context context, int type, ResourceConfigEntity entity, String savePath) {
        // Qualified superclass call: the listener is an inner class of FileDownloader, so it must
        // be bound to the given downloader instance.
        downloader.super(context);
        this.service = service;
        this.type = type;
        this.entity = entity;
        this.savePath = savePath;
    }

    @Override
    public void onSuccess(int statusCode, File response) {
        // Late results after onDestroy are dropped so they do not touch a stopped service.
        if (service.destroyed) {
            return;
        }
        service.onDownloadComplete(type, response, entity, savePath);
    }

    @Override
    public void onFailure(Throwable error, File file) {
        if (service.destroyed) {
            return;
        }
        service.finishType(type);
    }
}
