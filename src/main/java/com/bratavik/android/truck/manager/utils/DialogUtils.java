package com.bratavik.android.truck.manager.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Base64;

import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.database.Driver;
import com.bratavik.android.truck.manager.ui.PayDialogActivity;
import com.bratavik.android.truck.manager.view.ContactDriverDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Loading dialogs tied to a request, the wake lock and picture helpers of the web pages, the
 * driver contact dialog and the start of a payment.
 */
public class DialogUtils {
    private static final String WAKE_LOCK_TAG = "truck:web";
    private static final int JPEG_QUALITY = 80;

    /**
     * Cancelling the dialog cancels the request (see util.DialogUtils.bindCancelListener).
     */
    public static void bindRequest(ProgressDialog dialog, HttpClient.RequestHandle request) {
        bindRequest(dialog, request, null);
    }

    public static void bindRequest(ProgressDialog dialog, HttpClient.RequestHandle request,
                                   DialogInterface.OnCancelListener listener) {
        com.bratavik.android.truck.manager.util.DialogUtils.bindCancelListener(dialog, request, listener);
    }

    public static void attachToRequest(ProgressDialog dialog, HttpClient.RequestHandle request) {
        bindRequest(dialog, request, null);
    }

    public static void attachToRequest(ProgressDialog dialog, HttpClient.RequestHandle request,
                                       DialogInterface.OnCancelListener listener) {
        bindRequest(dialog, request, listener);
    }

    public static void show(ProgressDialog dialog, HttpClient.RequestHandle request,
                            DialogInterface.OnCancelListener listener) {
        bindRequest(dialog, request, listener);
    }

    public static void bindProgressDialog(ProgressDialog dialog, HttpClient.RequestHandle request,
                                          DialogInterface.OnCancelListener listener) {
        bindRequest(dialog, request, listener);
    }

    /**
     * Opens the payment dialog for the pay type, with the payment details in params.
     */
    public static void startPay(Activity activity, int payType, Bundle params) {
        Intent intent = new Intent(activity, PayDialogActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra("key_pay_style", payType);
        activity.startActivity(intent);
    }

    public static void showDriverDialog(Activity activity, FragmentManager fm, List<Driver> drivers) {
        ContactDriverDialog dialog = ContactDriverDialog.newInstance(null);
        dialog.setDrivers(drivers);
        dialog.show(fm, ContactDriverDialog.DIALOG_TAG);
    }

    /**
     * A lock that keeps the screen on while held.
     */
    @SuppressWarnings("deprecation")
    public static PowerManager.WakeLock createWakeLock(Activity activity) {
        PowerManager manager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, WAKE_LOCK_TAG);
        lock.setReferenceCounted(false);
        return lock;
    }

    public static void acquireWakeLock(PowerManager.WakeLock lock) {
        if (lock != null && !lock.isHeld()) {
            lock.acquire();
        }
    }

    public static void releaseWakeLock(PowerManager.WakeLock lock) {
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }

    /**
     * The picture at uri, or null when it cannot be read.
     */
    public static Bitmap decodeBitmap(ContentResolver resolver, Uri uri) {
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * JPEG bytes of the picture scaled down (keeping its proportions) to fit maxWidth x maxHeight;
     * a non-positive bound leaves that side free.
     */
    public static byte[] compressBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
        }
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
        }
        Bitmap scaled = bitmap;
        if (scale < 1f) {
            scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
