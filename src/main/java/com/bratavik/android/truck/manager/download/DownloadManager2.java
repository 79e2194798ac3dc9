/*
 * Lazily created, process-wide entry point that passes each non-null task to one shared
 * Downloader. The static options are applied only when the singleton is first built, so setConfig
 * must run before the first getInstance; calling it afterwards does not change the downloader
 * already in use.
 */
package com.bratavik.android.truck.manager.download;

public class DownloadManager2 {
    private static volatile DownloadManager2 instance;
    private Downloader downloader;
    private static DownloadOptions config;

    private DownloadManager2() {
        downloader = new Downloader();
        downloader.applyOptions(config);
    }

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }


    public static void setConfig(DownloadOptions config) {
        DownloadManager2.config = config;
    }

    public void download(DownloadTask task) {
        if (task == null) {
            return;
        }
        downloader.startDownload(task);
    }
}
