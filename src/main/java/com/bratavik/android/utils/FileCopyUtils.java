package com.bratavik.android.utils;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Unpacking of archives.
 */
public class FileCopyUtils {

    private FileCopyUtils() {
    }

    /**
     * Extracts the zip file into the directory; see {@link ZipUtils#unzip}.
     */
    public static boolean unzip(@NonNull File zipped, @NonNull File extractToDir) {
        return ZipUtils.unzip(zipped, extractToDir);
    }
}
