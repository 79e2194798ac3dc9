package com.bratavik.android.utils;

import java.io.File;

/**
 * File digests.
 */
public class FileDigestUtils {

    private FileDigestUtils() {
    }

    /**
     * The MD5 of the file's content in hex; see {@link Md5Utils#md5OfFile}.
     */
    public static String getMd5(File file) {
        return Md5Utils.md5OfFile(file);
    }
}
