/*
 * Tuning values read by Downloader.applyOptions: a chunkSize of 0 selects the unchunked write, and
 * a threadCount of 0 or less keeps the default of 10.
 */
package com.bratavik.android.truck.manager.download;

public class DownloadOptions {

    /**
     * 文件分块大小
     */
    public int chunkSize;

    /**
     * 下载线程池个数
     */
    public int threadCount;

}
