/*
 * Creates destination files for camera captures in the app-specific external DCIM directory and
 * starts the image-capture intent from an Activity or a Fragment, asking the camera to write to
 * that file's Uri. Each takePhoto method returns the Uri it passed, or null when no file Uri could
 * be made; in that case no camera is started.
 */
package com.bratavik.android.truck.manager.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.utils.ConnectivityUtils;
import com.bratavik.android.utils.UriUtils;

import java.io.File;
import java.io.IOException;

public class ImageFileUtils {

    private static final String TAG = "PhotoUtils";
    private static final boolean DEBUG = false;

    /**
     * Returns null when storage is unavailable or when creating the file or its Uri throws, since
     * those exceptions are swallowed. Files are named by the current millisecond time plus the
     * extension, so 12345 with ".jpg" gives "12345.jpg".
     */
    private static Uri createMediaUri(boolean createNew, String ext) {
        Uri uri = null;
        if (ConnectivityUtils.isStorageAvailable()) {
            try {
                File outFile = new File(BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_DCIM),
                        System.currentTimeMillis() + ext);
                // With createNew false only the path is chosen, and nothing is created on disk.
                if (createNew && !outFile.exists()) {
                    outFile.createNewFile();
                }
                uri = UriUtils.getUriForFile(BaseApplication.application, outFile);
            } catch (IOException e) {
            } catch (RuntimeException e) {

            }
        }
        return uri;
    }

    @Nullable
    public static Uri getImageUri(boolean createNew) {
        return createMediaUri(createNew, ".jpg");
    }

    @Nullable
    public static Uri getVideoUri(boolean createNew) {
        // Same as the image variant but with the ".3gp" extension.
        return createMediaUri(createNew, ".3gp");
    }

    private static void startCamera(@NonNull Object host, Uri uri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Hosts that are neither an Activity nor a Fragment start nothing.
        if (host instanceof Activity) {
            Activity activity = (Activity) host;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            Fragment fragment = (Fragment) host;
            // For a fragment that is not added or has no context nothing is started.
            if (fragment.isAdded() && fragment.getContext() != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                fragment.startActivityForResult(intent, requestCode);
            }
        }
    }

    @Nullable
    public static Uri takePhotoFromActivity(Activity activity, int requestCode) {
        Uri uri = getImageUri(true);
        if (uri == null) {
            return null;
        }
        startCamera(activity, uri, requestCode);
        return uri;
    }

    @Nullable
    public static Uri takePhotoFromFragment(Fragment fragment, int requestCode) {
        Uri uri = getImageUri(true);
        if (uri == null) {
            return null;
        }
        startCamera(fragment, uri, requestCode);
        // For a fragment that is not added, the Uri is still returned even though no camera was
        // started.
        return uri;
    }
}
