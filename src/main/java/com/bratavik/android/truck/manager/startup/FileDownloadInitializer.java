package com.bratavik.android.truck.manager.startup;

import android.app.Application;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.storage.CacheFileHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Main-process set-up of file transfer: the MIME types by which HttpClient sends files in
 * multipart uploads, and, once the user has agreed to the privacy policy, the index of the H5
 * resources kept on the device (CacheFileHelper), from which the web pages are served.
 */
class FileDownloadInitializer extends ProcessInitializer {

    private static volatile boolean loaded;

    private static volatile boolean privacyAgreed;

    private static volatile Application app;

    @Override
    String[] getProcessSuffixes() {
        return new String[]{DEFAULT_SUFFIX};
    }

    @Override
    void initialize(String processName) {
        HttpClient.setMimeTypes(buildMimeTypes());
        app = application;
        if (privacyAgreed) {
            load();
        }
    }

    private static Map<String, String> buildMimeTypes() {
        Map<String, String> types = new HashMap<>();
        types.put(".jpg", "image/jpeg");
        types.put(".jpeg", "image/jpeg");
        types.put(".png", "image/png");
        types.put(".gif", "image/gif");
        types.put(".webp", "image/webp");
        types.put(".mp4", "video/mp4");
        types.put(".amr", "audio/amr");
        types.put(".mp3", "audio/mpeg");
        types.put(".wav", "audio/wav");
        types.put(".txt", "text/plain");
        types.put(".log", "text/plain");
        types.put(".zip", "application/zip");
        types.put(".pdf", "application/pdf");
        return types;
    }

    /**
     * Whether the resource index has been loaded in this process.
     */
    static boolean isLoaded() {
        return loaded;
    }

    /**
     * The user agreed to the privacy policy: the resource index may now be read (at once when the
     * process is already set up, else when it is).
     */
    static void onPrivacyAgreed() {
        privacyAgreed = true;
        if (app != null) {
            load();
        }
    }

    static void onPrivacyRevoked() {
        privacyAgreed = false;
    }

    private static synchronized void load() {
        if (loaded || app == null) {
            return;
        }
        CacheFileHelper.loadCache(app);
        loaded = true;
    }
}
