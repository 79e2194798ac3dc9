package com.bratavik.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import shared.core.util.log.Logger;

/**
 * A utility class for working with gzip format.
 */
public class GzipUtils {
    private static final String TAG = "GzipUtils";
    private static final boolean DEBUG = false;

    private GzipUtils() {
    }

    /**
     * Compresses given file into gzip format.
     *
     * @param input  file to compress.
     * @param output file to write compressed data.
     * @return true if compressed successfully, otherwise false.
     */
    public static boolean compressFile(@NonNull File input, @NonNull File output) {
        // Returns false without touching the output when the input file is missing, so a stale
        // output file is left as it was.
        try {
            if (!input.exists()) {
                return false;
            }

            File outputDir = output.getParentFile();
            // A null parent means a bare file name; the output is then written relative to the
            // working directory.
            if (outputDir == null || outputDir.exists() || outputDir.mkdirs()) {
                FileInputStream is = new FileInputStream(input);
                GZIPOutputStream os;
                try {
                    os = new GZIPOutputStream(new FileOutputStream(output));
                } catch (IOException e) {
                    is.close();
                    throw e;
                }
                // Both streams are handed to StreamUtils.copy, so closing them is up to that call.
                return StreamUtils.copy(is, os, 3);
            }
        } catch (IOException e) {
            if (DEBUG) {
                Logger.e(TAG, e);
            }
        }

        return false;
    }

    /**
     * Compresses given data in gzip format.
     *
     * @param data data to compress.
     * @return compressed byte array or null.
     */
    public static byte[] compressBytes(@NonNull byte[] data) {
        try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            // The GZIP stream is nested inside the byte stream so the gzip trailer is written
            // before the buffer is read.
            try (GZIPOutputStream gos = new GZIPOutputStream(os)) {
                gos.write(data);
                gos.flush();
                // finish() writes the gzip trailer; reading the buffer before it would give a
                // truncated stream that cannot be decompressed.
                gos.finish();
                return os.toByteArray();
            } catch (IOException e) {
                if (DEBUG) {
                    Logger.e(TAG, e);
                }
            }
        } catch (IOException e) {
            if (DEBUG) {
                Logger.e(TAG, e);
            }
        }

        // Null, not an empty array, signals failure to the caller.
        return null;
    }

    /**
     * Decompresses given gzip format file.
     *
     * @param input  gzip file to decompress.
     * @param output file to write decompressed data.
     * @return true if decompressed successfully, otherwise false.
     */
    public static boolean decompressFile(@NonNull File input, @NonNull File output) {
        try {
            File outputDir = output.getParentFile();
            if (outputDir == null || outputDir.exists() || outputDir.mkdirs()) {
                // Opening the GZIPInputStream reads the header at once, so a non-gzip or missing
                // input throws here and the method returns false.
                FileInputStream fis = new FileInputStream(input);
                GZIPInputStream is;
                try {
                    is = new GZIPInputStream(fis);
                } catch (IOException e) {
                    fis.close();
                    throw e;
                }
                FileOutputStream os;
                try {
                    os = new FileOutputStream(output);
                } catch (IOException e) {
                    is.close();
                    throw e;
                }
                return StreamUtils.copy(is, os, 3);
            }
        } catch (IOException e) {
            if (DEBUG) {
                Logger.e(TAG, e);
            }
        }

        return false;
    }

    /**
     * Decompresses given gzip format data.
     *
     * @param data gzip format data to decompress.
     * @return decompressed byte array or null.
     */
    @Nullable
    public static byte[] decompressBytes(@NonNull byte[] data) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GZIPInputStream is = new GZIPInputStream(new ByteArrayInputStream(data));
            // A failed copy also yields null, so callers never see partially decompressed bytes.
            if (StreamUtils.copy(is, os, 3)) {
                return os.toByteArray();
            }
        } catch (IOException e) {
            if (DEBUG) {
                Logger.e(TAG, e);
            }
        }

        return null;
    }
}
