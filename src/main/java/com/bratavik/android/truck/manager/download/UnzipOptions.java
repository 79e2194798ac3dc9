/*
 * Extraction settings attached to a DownloadTask: whether to unzip, the target path and an
 * optional listener. unzip defaults to false, so extraction happens only after setUnzip(true), but
 * the path is still cleared before every download that carries these options.
 */
package com.bratavik.android.truck.manager.download;

public class UnzipOptions {
    private UnzipListener listener;
    private String path;
    private boolean unzip;

    public UnzipListener getListener() {
        return listener;
    }

    public String getPath() {
        return path;
    }

    public boolean isUnzip() {
        return unzip;
    }

    private UnzipOptions() {
    }

    /**
     * Like DownloadTask.Builder, it writes into one instance and build returns that same object.
     */
    public static class Builder {
        private UnzipOptions options;

        public Builder() {
            options = new UnzipOptions();
        }

        public UnzipOptions build() {
            return options;
        }

        public Builder setUnzip(boolean status) {
            options.unzip = status;
            return this;
        }

        public Builder setListener(UnzipListener listener) {
            options.listener = listener;
            return this;
        }

        public Builder setPath(String path) {
            options.path = path;
            return this;
        }
    }
}
