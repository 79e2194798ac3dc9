package com.bratavik.android.utils;

import androidx.annotation.NonNull;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import shared.core.util.log.Logger;

/**
 * A utility class for working with zip format.
 */
public class ZipUtils {
    private static final String TAG = "ZipUtils";
    /**
     * Not final and never assigned here, so it stays false and logging is off.
     */
    private static boolean DEBUG;

    private ZipUtils() {
    }

    private static boolean copyStreamToFile(@NonNull InputStream is, @NonNull File file) {
        boolean success = false;
        if (ensureParentDirs(file)) {
            try {
                // The stream is handed to StreamUtils.copy, which decides when it is closed.
                success = StreamUtils.copy(is, new FileOutputStream(file), 3);
            } catch (FileNotFoundException e) {
                if (DEBUG) {
                    Logger.e(TAG, e);
                }
            }
        }
        return success;
    }

    /**
     * List all entries in zip format file.
     *
     * @param zipFile file to list entries.
     * @return list of file names.
     */
    public static ArrayList<String> listEntries(File zipFile) {
        ArrayList<String> entries = new ArrayList<String>();
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> ents = zip.entries();
            while (ents.hasMoreElements()) {
                String name = ents.nextElement().getName();
                // Unsafe names are dropped silently, so the list can be shorter than the archive's
                // entry count.
                if (isSafeEntryName(name)) {
                    entries.add(name);
                }
            }
        } catch (IOException e) {
            if (DEBUG) {
                Logger.e(TAG, e);
            }
        }

        return entries;
    }

    /**
     * Check if specified zip format file has a manifest inside.
     *
     * @param filename zip file name to test.
     * @return true if a manifest found, otherwise false.
     */
    public static boolean hasManifest(@NonNull String filename) {
        try (ZipFile zip = new ZipFile(filename)) {
            ZipEntry manifest = zip.getEntry("AndroidManifest.xml");

            return manifest != null;
        } catch (IOException e) {
            if (DEBUG) {
                Logger.e(TAG, e);
            }
        }

        return false;
    }

    // Rejects empty names and names that climb out of the target directory.
    private static boolean isSafeEntryName(String filename) {
        if (StringUtils.isEmpty(filename)) {
            return false;
        }
        // Both slash kinds are split on, so a name like "a\..\b" is rejected as well as "a/../b".
        for (String segment : filename.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isInsideDir(@NonNull File dir, @NonNull File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/out2" from passing as inside
        // "/data/out".
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        // Canonical paths resolve symlinks and "." segments that the name check alone does not
        // cover.
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }

    /**
     * Test if specified file is a valid zip by opening it.
     *
     * @param filename zip file to test.
     * @return true if valid, otherwise false.
     */
    public static boolean isValidZip(@NonNull String filename) {
        try {
            ZipFile zip = new ZipFile(filename);
            zip.close();
            return true;
        } catch (IOException e) {
            if (DEBUG) {
                Logger.e(TAG, e);
            }
        }

        return false;
    }

    /**
     * Unzip a zip file to a specified directory.
     *
     * @param zipped       zip format file to uncompress.
     * @param extractToDir path to extract all stuff.
     * @return true if unzipped successfully, otherwise false.
     */
    public static boolean unzip(@NonNull File zipped, @NonNull File extractToDir) {
        return unzipFiltered(zipped, extractToDir, null);
    }

    /**
     * Unzip a zip file to a specified directory with files filter.
     *
     * @param zipped       zip format file to uncompress.
     * @param extractToDir path to extract all stuff.
     * @param filter       file names filter.
     * @return true if unzipped successfully, otherwise false.
     */
    public static boolean unzipFiltered(@NonNull File zipped, @NonNull File extractToDir, EntryFilter filter) {
        // A missing archive returns false at once, before any output directory is created.
        if (!zipped.exists()) {
            return false;
        }

        boolean success = false;
        try (ZipFile zipFile = new ZipFile(zipped)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                // Skipped and filtered entries do not count as failures.
                if (!isSafeEntryName(name) || (filter != null && !filter.accept(name))) {
                    continue;
                }
                File file = new File(extractToDir, name);
                // Second guard after the name check; entries whose resolved path leaves the target
                // directory are skipped.
                if (!isInsideDir(extractToDir, file)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    if (!file.exists()) {
                        // The mkdirs result is ignored; a file entry below it still creates its
                        // own parents.
                        file.mkdirs();
                    }
                    continue;
                }
                if (!copyStreamToFile(zipFile.getInputStream(zipEntry), file)) {
                    // Stops at the first failing entry, leaving files already extracted in place.
                    return success;
                }
            }

            success = true;
        } catch (IOException e) {
            if (DEBUG) {
                Logger.e(TAG, e);
            }
        }

        return success;
    }

    private static boolean ensureParentDirs(@NonNull File file) {
        File parent = file.getParentFile();
        return parent == null || parent.exists() || parent.mkdirs();
    }

    private static void addFileToZip(File fileToZip, ZipOutputStream zos, String parentPath) throws IOException {
        // Entry names use the platform separator, so nested paths become "dir/file" on Android.
        String zipEntryFilename = parentPath + (parentPath.trim().length() == 0 ? "" : File.separator) + fileToZip.getName();

        // Directories never get entries of their own, so empty directories are left out of the
        // archive.
        if (fileToZip.isDirectory()) {
            File[] children = fileToZip.listFiles();
            if (children != null) {
                for (File child : children) {
                    addFileToZip(child, zos, zipEntryFilename);
                }
            }
        } else {
            ZipEntry zipEntry = new ZipEntry(zipEntryFilename);
            zos.putNextEntry(zipEntry);
            FileInputStream fis = new FileInputStream(fileToZip);
            // A failed read or write fails the whole archive instead of leaving a truncated entry.
            if (!StreamUtils.copy(fis, zos, 1)) {
                throw new IOException("Failed to zip " + fileToZip);
            }
            zos.flush();
            zos.closeEntry();
        }
    }

    /**
     * Compress one or multiple files to a zip format file.
     *
     * @param filesToZip files to compress.
     * @param dstFile    file to save compressed data.
     * @return true if zipped successfully, otherwise false.
     */
    public static boolean zipFiles(Collection<File> filesToZip, File dstFile) {
        return zipFilesWithComment(filesToZip, dstFile, null);
    }

    /**
     * Compress one or multiple files to a zip format file with comment text.
     *
     * @param filesToZip  files to compress.
     * @param dstFile     file to save compressed data.
     * @param commentText comment text to append to the compressed stuffs.
     * @return true if zipped successfully, otherwise false.
     */
    public static boolean zipFilesWithComment(Collection<File> filesToZip, File dstFile, String commentText) {

        try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dstFile)))) {
            for (File fileToZip : filesToZip) {
                addFileToZip(fileToZip, zos, "");
            }
            if (commentText != null) {
                // The comment is set before the stream closes, because the zip central directory
                // holding it is written at close.
                zos.setComment(commentText);
            }
        } catch (IOException e) {
            if (DEBUG) {
                Logger.e(TAG, e);
            }
            return false;
        }
        return true;
    }

    /**
     * A file name filter
     */
    public interface EntryFilter {

        /**
         * Called when a file name needs to be filtered.
         *
         * @param filename file name of the entry.
         * @return true if the file name should be extracted, otherwise false.
         */
        boolean accept(String filename);
    }
}
