/*
 * Describes one download: source URL, target directory and file name, the key under which the
 * saved file's MD5 is stored, an optional DownloadListener and optional UnzipOptions. Instances
 * come only from Builder, and unset fields stay null; Downloader substitutes default values when
 * the directory or file name is empty.
 */
package com.bratavik.android.truck.manager.download;

public class DownloadTask {
    private String url;
    private String dirPath;
    private String fileName;
    private String key;
    private DownloadListener listener;
    private UnzipOptions config;

    private DownloadTask() {
    }

    public DownloadListener getListener() {
        return listener;
    }

    public String getFileName() {
        return fileName;
    }

    public String getKey() {
        return key;
    }

    public String getDirPath() {
        return dirPath;
    }

    public UnzipOptions getConfig() {
        return config;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Each setter writes straight into the single task created in the constructor, and build
     * returns that same object, so setters called after build still change it and repeated build
     * calls return the same task.
     */
    public static class Builder {
        DownloadTask task;

        public Builder() {
            task = new DownloadTask();
        }

        public DownloadTask build() {
            return task;
        }

        public Builder setListener(DownloadListener listener) {
            task.listener = listener;
            return this;
        }

        public Builder setFileName(String fileName) {
            task.fileName = fileName;
            return this;
        }

        public Builder setKey(String key) {
            task.key = key;
            return this;
        }

        public Builder setDirPath(String dirPath) {
            task.dirPath = dirPath;
            return this;
        }

        public Builder setConfig(UnzipOptions config) {
            task.config = config;
            return this;
        }

        public Builder setUrl(String url) {
            task.url = url;
            return this;
        }
    }
}
