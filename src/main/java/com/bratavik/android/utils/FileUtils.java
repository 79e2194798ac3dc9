/*
 * Static helpers for writing, copying, moving, reading and deleting files, and for inspecting path
 * strings. Most writes create missing parent directories through ensureDirectory and report
 * failure as false instead of throwing, while reads return null or an empty string on failure.
 * Stream copying is handed to StreamUtils. Deletion in deleteFileForce moves from File.delete to
 * an rm process, and then to a MediaStore round trip when a Context is given.
 */
package com.bratavik.android.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    private static final boolean DEBUG = false;

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * 直接写入二进制数据到文件中
     *
     * @param data 数据内容
     * @param file 目标文件，需要传完整路径
     * @param seek 是否追加到尾部
     * @return boolean true 成功； false 失败
     */
    public static boolean writeBytes(@NonNull byte[] data, @NonNull File file, boolean seek) {
        // A path with no parent, such as a bare file name, skips the directory step and opens
        // relative to the working directory.
        File parent = file.getParentFile();
        if (parent == null || ensureDirectory(parent)) {
            // seek=true opens in append mode; false truncates the file first.
            try (FileOutputStream stream = new FileOutputStream(file, seek)) {
                try (BufferedOutputStream bos = new BufferedOutputStream(stream)) {
                    bos.write(data);
                    bos.flush();
                }
                // true is returned only after the data is flushed and the buffered stream closed;
                // any exception, including one from opening the file, gives false.
                return true;
            } catch (Exception exception) {
            }
        }
        return false;
    }

    /**
     * 判断地址对应的文件是否可读
     *
     * @param filePath 文件地址
     * @return 文件是否可读
     */
    public static boolean isReadableFile(@NonNull String filePath) {
        File file = new File(filePath);
        return file.exists() && file.isFile() && file.canRead();
    }

    /**
     * 拷贝一个目录的所有文件(包括文件夹及文件)到对应目录里
     *
     * @param source 源文件夹
     * @param target 目标文件夹
     * @return boolean true 成功; false 失败
     */
    public static boolean copyDirectory(@NonNull File source, @NonNull File target) {
        if (!source.exists()) {
            return false;
        }

        // listFiles returns null for an unreadable directory or a plain file, which counts as a
        // failure.
        File[] subDirs = source.listFiles();
        if (subDirs == null) {
            return false;
        }
        if (!target.exists()) {
            target.mkdirs();
        }
        // A failed copy does not stop the others, but makes the result false.
        boolean copied = true;
        for (File file : subDirs) {
            if (file.isDirectory()) {
                File newTarget = new File(target, file.getName());
                // The recursive call sits left of && so that it still runs after an earlier
                // failure; with the operands swapped, short-circuiting would skip the remaining
                // copies.
                copied = copyDirectory(file, newTarget) && copied;
            } else {
                File targetFile = new File(target, file.getName());
                copied = copyFile(file, targetFile) && copied;
            }
        }
        return copied;
    }

    /**
     * 拷贝一个目录的所有文件(包括文件夹及文件)到对应目录里
     *
     * @param srcDirPath 源文件夹路径
     * @param dstDirPath 目标文件夹路径
     * @return boolean true 成功; false 失败
     */
    public static boolean copyDirectory(@NonNull String srcDirPath, @NonNull String dstDirPath) {
        File srcDir = new File(srcDirPath);
        File dstDir = new File(dstDirPath);
        return copyDirectory(srcDir, dstDir);
    }

    /**
     * 文件复制
     *
     * @param source 源文件
     * @param target 目标文件
     * @return 复制是否成功
     */
    public static boolean copyFile(@NonNull File source, @NonNull File target) {
        // The source must exist and not be a directory, and a directory at the target is refused.
        // An existing file at the target is overwritten, because writeStreamToFile opens it
        // without append.
        if (!source.isDirectory() && source.exists()) {
            if (target.isDirectory()) {
                return false;
            }
            try {
                // writeStreamToFile takes over the stream; this catch only covers the source
                // failing to open.
                return FileUtils.writeStreamToFile(new FileInputStream(source), target);
            } catch (FileNotFoundException exception) {
            }
        }
        return false;
    }

    /**
     * 文件复制
     *
     * @param sourcePath 源文件路径
     * @param targetPath 目标文件路径
     * @return 复制是否成功
     */
    public static boolean copyFile(@NonNull String sourcePath, @NonNull String targetPath) {
        File source = new File(sourcePath);
        File target = new File(targetPath);
        return copyFile(source, target);
    }

    /**
     * 删除文件
     *
     * @param context context
     * @param file    文件
     * @return 删除是否成功
     */
    public static boolean deleteFile(@Nullable Context context, @NonNull File file) {
        return deleteRecursively(context, file, true);
    }

    /**
     * A missing file counts as deleted. For a directory with includeSubFile, children are removed
     * first and their results ignored; only the final deletion of the directory decides the
     * result. Without includeSubFile, only File.delete is tried, which fails for a non-empty
     * directory.
     */
    public static boolean deleteRecursively(@Nullable Context context, @NonNull File file, boolean includeSubFile) {
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return deleteFileForce(context, file);
        }
        if (file.isDirectory()) {
            if (includeSubFile) {
                // 删除所有文件
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child : files) {
                        deleteRecursively(context, child, true);
                    }
                }
            }

            return includeSubFile ? deleteFileForce(context, file) : file.delete();
        }

        // Reached when the path exists but is neither a regular file nor a directory.
        return false;
    }

    /**
     * 根据filePath和fileName删除文件
     *
     * @param context  Context
     * @param filePath 文件路径
     * @param fileName 文件名称
     * @return 删除是否成功
     */
    public static boolean deleteFileInDir(@Nullable Context context, @NonNull String filePath, @NonNull String fileName) {
        File file = new File(filePath, fileName);
        return deleteFile(context, file);
    }

    /**
     * Tries three ways in order and checks after each whether the file is gone: File.delete, then
     * an "rm -rf" process whose exit code is ignored, then MediaStore, but only when a Context is
     * given. The MediaStore step inserts a row whose DATA column is the path and deletes that row
     * again, or deletes by path when the insert returns no Uri. It returns true only if a row was
     * removed and the file no longer exists.
     */
    private static boolean deleteFileForce(Context context, File file) {
        if (file.delete()) {
            return true;
        }

        String[] command = {"rm", "-rf", file.getAbsolutePath()};

        try {
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(command);
            // waitFor makes the existence check below run after rm has finished.
            process.waitFor();
        } catch (IOException | InterruptedException ignore) {
        }
        if (!file.exists()) {
            return true;
        }

        if (context == null) {
            return false;
        }

        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        String path = file.getAbsolutePath();
        contentValues.put(MediaStore.MediaColumns.DATA, path);
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, contentValues);
            int deleteCount;
            if (uri == null) {
                deleteCount = resolver.delete(MediaStore.Images.Media.INTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            } else {
                deleteCount = resolver.delete(uri, null, null);
            }
            if (deleteCount > 0) {
                return !file.exists();
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * 确保文件夹存在
     *
     * @param file 需要确保存在的文件
     * @return 文件是否存在
     */
    public static boolean ensureDirectory(@NonNull File file) {
        // An existing regular file at the path is deleted so a directory can take its place; if it
        // cannot be deleted, the result is false. Exceptions, including the NullPointerException
        // from a null argument, also give false.
        try {
            boolean exists = file.exists();
            if (exists && !file.isDirectory() && !file.delete()) {
                return false;
            }
            return file.isDirectory() || file.mkdirs();
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * 确保文件夹存在
     *
     * @param path 需要确保存在的文件路径
     * @return 文件是否存在
     */
    public static boolean ensureDirectory(@NonNull String path) {
        return ensureDirectory(new File(path));
    }

    /**
     * 将uri转换为文件
     *
     * @param uri 文件的Uri
     * @return 文件路径
     */
    public static File uriToFile(@NonNull Uri uri) {
        // Only the path component is used and the scheme is not checked, so a content Uri yields a
        // File named after its provider path. Returns null when the Uri has no path.
        try {
            String filePath = uri.getPath();
            if (filePath != null) {
                return new File(filePath);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 获取文件扩展名
     *
     * @param fileName 文件名
     * @return 文件扩展名
     */
    public static String getFileExtension(String fileName) {
        // The dot is kept: "a.tar.gz" gives ".gz", "notes" gives "" and ".nomedia" gives
        // ".nomedia".
        String extension = null;
        if (fileName == null) {
            return null;
        }

        int index = fileName.lastIndexOf(".");
        if (index >= 0) {
            extension = fileName.substring(index);
        } else {
            extension = "";
        }
        return extension;
    }

    /**
     * 根据文件的绝对路径获取文件内容的字符串表示
     *
     * @param file 文件
     * @return 文件内容
     */
    public static String readFileToString(@NonNull File file) {
        // The buffer is sized by available() and filled with one read. For an empty file that read
        // returns 0, so the result is "". Missing files, directories and IOExceptions also give
        // "".
        if (file.exists() && file.isFile()) {
            try (FileInputStream stream = new FileInputStream(file)) {
                byte[] buffer = new byte[stream.available()];
                if (-1 != stream.read(buffer)) {
                    return new String(buffer, "UTF-8");
                }
            } catch (IOException e) {
            }
        }
        return "";
    }

    /**
     * 根据文件绝对路径获取文件名
     *
     * @param filePath 文件路径
     * @return 文件名
     */
    public static @Nullable
    String getFileName(String filePath) {
        // Takes everything after the last '/': "/sdcard/a.png" gives "a.png", a path with no slash
        // is returned whole, and "dir/" gives "". Null or empty input gives null.
        if (!TextUtils.isEmpty(filePath)) {
            int lastSeparator = filePath.lastIndexOf("/");
            if (lastSeparator < filePath.length()) {
                return filePath.substring(lastSeparator + 1);
            }
        }
        return null;
    }

    /**
     * 判断文件路径是否以特定的字符结束
     *
     * @param path   文件路径
     * @param suffix 特定的后缀字符串
     * @return 是否以特定的字符结束
     */
    public static boolean endsWithSuffix(String path, String suffix) {
        return !TextUtils.isEmpty(path) && path.endsWith(suffix);
    }

    /**
     * 如果是MediaStore中的文件，则直接取文件名即可
     *
     * @param path 文件路径
     * @return true 如果是MediaStore
     */
    public static boolean isMediaUri(@NonNull String path) {
        // A plain string prefix test against the audio and video content URIs only; image URIs and
        // file paths give false.
        return (path.startsWith(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString())
                || path.startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString())
                || path.startsWith(MediaStore.Video.Media.INTERNAL_CONTENT_URI.toString())
                || path.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    /**
     * Copies and then deletes the source, so it does not depend on a rename within one file
     * system. The source is deleted only when StreamUtils.copy reports success. A directory at the
     * target is always refused, and an existing file is refused only when overWrite is false.
     */
    public static boolean moveFile(@NonNull File source, @NonNull File target, boolean overWrite) {
        if (target.exists() && (target.isDirectory() || !overWrite)) {
            return false;
        }
        FileInputStream input = null;
        try {
            input = new FileInputStream(source);
            if (StreamUtils.copy(input, new FileOutputStream(target), 3)) {
                source.delete();
                return true;
            }
        } catch (FileNotFoundException ignored) {
            StreamUtils.closeQuietly(input);
        }
        return false;
    }


    /**
     * Returns null only when the file cannot be opened; getUniqueId relies on this null to tell
     * that no id file exists yet.
     */
    public static String readFile(@NonNull String path) {
        try {
            return StreamUtils.readString(new FileInputStream(path), true);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static boolean writeString(String content, String path) {
        return FileUtils.writeString(content, path, false);
    }

    public static boolean writeString(String content, String path, boolean append) {
        // getBytes() without a charset uses the platform default encoding, while readFileToString
        // decodes as UTF-8.
        return FileUtils.writeBytes(content.getBytes(), new File(path), append);
    }

    /**
     * The input stream is closed here when the parent directory cannot be made or the target
     * cannot be opened; on the copy path, this method does not close it.
     */
    public static boolean writeStreamToFile(@NonNull InputStream inputStream, @NonNull File targetFile) {
        boolean result = false;
        try {
            if (FileUtils.ensureDirectory(targetFile.getParentFile())) {
                result = StreamUtils.copy(inputStream, new FileOutputStream(targetFile), 3);
            } else {
                StreamUtils.closeQuietly(inputStream);
            }
        } catch (FileNotFoundException ignored) {
            StreamUtils.closeQuietly(inputStream);
        }
        return result;
    }

    /**
     * Same as the two-argument form, but passes bufferSize through to StreamUtils.copyWithFlags.
     */
    public static boolean writeStreamToFile(@NonNull InputStream inputStream, @NonNull File targetFile, int bufferSize) {
        boolean result = false;
        try {
            if (FileUtils.ensureDirectory(targetFile.getParentFile())) {
                result = StreamUtils.copyWithFlags(inputStream, new FileOutputStream(targetFile), bufferSize, 3);
            } else {
                StreamUtils.closeQuietly(inputStream);
            }
        } catch (FileNotFoundException ignored) {
            StreamUtils.closeQuietly(inputStream);
        }
        return result;
    }

    /**
     * 为一个文件创建 FileProvider URI，主要是为了适配 Android 7.0 [Android7.0上禁止使用FileUriExposedException]
     *
     * @param context Context
     * @param file    文件
     * @return File Uri
     */
    public static Uri getUriForFile(@NonNull Context context, @NonNull File file) {
        // Any Throwable from UriUtils becomes null, such as FileProvider rejecting a file outside
        // its configured paths.
        try {
            return UriUtils.getUriForFile(context, file);
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Same as {@link #endsWithSuffix}.
     */
    public static boolean endsWith(String path, String suffix) {
        return endsWithSuffix(path, suffix);
    }

    /**
     * The file name of the path up to its first dot, e.g. "banner" for ".../banner.9.png".
     */
    @Nullable
    public static String getPrefix(String path) {
        // A leading dot gives "" (".nomedia"), no dot gives the whole name, and a null or empty
        // path gives null.
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.indexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
