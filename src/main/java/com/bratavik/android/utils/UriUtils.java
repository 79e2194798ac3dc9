/*
 * Builds Uris for files, package names and phone numbers.
 */
package com.bratavik.android.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * {@link Uri} 工具类
 */
public class UriUtils {
    public static Uri getUriForFile(@NonNull Context context, @NonNull File file) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }

        return Uri.fromFile(file);
    }

    public static Uri getPackageUri(@NonNull Context context) {
        return getPackageUri(context.getPackageName());
    }

    public static Uri getPackageUri(@NonNull String pkgName) {
        return buildPackageUri(pkgName, null);
    }

    public static Uri buildPackageUri(@NonNull String pkgName, @Nullable String fragment) {
        // fromParts encodes its parts, giving "package:" followed by the name and an optional "#"
        // fragment.
        return Uri.fromParts("package", pkgName, fragment);
    }

    public static Uri getTelUri(@NonNull String phoneNumber) {
        return Uri.fromParts("tel", phoneNumber, null);
    }
}
