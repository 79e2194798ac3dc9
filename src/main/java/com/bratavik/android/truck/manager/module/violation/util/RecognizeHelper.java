/*
 * Runs license-image recognition in the background and hands the VehicleInfo to a caller that may
 * ask before or after the response arrives. recognizeBitmap replaces the static instance and runs
 * it on the thread pool. There, run compresses the bitmap to a JPEG within MAX_BYTES and uploads
 * it as a data URI, with the helper itself as the response callback. requestResult answers at once
 * with null when there is no instance, or with the result once finished; while the request is
 * pending it stores the callback for the response to call. After a response the instance stays
 * reachable for DELAY_MS, so a late requestResult still gets the result.
 */
package com.bratavik.android.truck.manager.module.violation.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.MainThread;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.module.violation.api.LicenseOcrApi;
import com.bratavik.android.truck.manager.module.violation.api.LicenseOcrResponse;
import com.bratavik.android.truck.manager.module.violation.model.VehicleInfo;
import com.bratavik.android.utils.ImageUtils;

import app.thread.MainHandler;
import app.thread.ThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecognizeHelper implements Runnable, BaseApi.ResponseCallback<LicenseOcrResponse> {

    /**
     * Latest recognition; each recognizeBitmap replaces it, and clearInstance clears it.
     */
    private static RecognizeHelper instance;
    private static final int MAX_BYTES = 300 * 1024;
    private static final String TAG = "RecognizeHelper";
    private static final boolean DEBUG = false;
    private static final long DELAY_MS = 2000L;

    private VehicleInfo result;
    /**
     * True until a response or error arrives; while it is true, requestResult stores its callback
     * instead of answering.
     */
    private boolean pending = true;
    private Bitmap bitmap;
    private RecognizeCallback callback;

    private RecognizeHelper(Bitmap source) {
        bitmap = source;
    }

    /**
     * The delayed reset only clears the instance if it is still this one, so a newer
     * recognizeBitmap within those 2 s is kept.
     */
    private void clearInstance() {
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (instance == RecognizeHelper.this) instance = null;
            }
        }, DELAY_MS);
    }

    /**
     * Encodes twice: findQuality only measures sizes, and this pass keeps the bytes at the chosen
     * quality.
     */
    private byte[] compressToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, findQuality(bitmap), baos);
        return baos.toByteArray();
    }

    // Lowers the JPEG quality until the encoded size fits MAX_BYTES.
    private int findQuality(Bitmap bitmap) {
        ByteCountingStream baos = new ByteCountingStream();
        int quality = 90;
        // Quality steps down by 10 from 80 to 10, then by 1 to 2. For example, if quality 80 gives
        // 400 KB and 70 gives 280 KB, 70 is returned. If quality 2 is still too large, the next
        // pass returns 1 without measuring it.
        do {
            if (quality > 10) {
                quality -= 10;
            } else if (quality > 2) {
                quality --;
            } else {
                return 1;
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        } while (baos.size() > MAX_BYTES);
        return quality;
    }

    @UiThread
    @MainThread
    public static void requestResult(RecognizeCallback callback) {
        // No recognition was started, or its instance is already cleared, so the answer is null at
        // once.
        if (instance == null) {
            callback.onResult(null);
        } else if (instance.pending) {
            instance.callback = callback;
        } else {
            callback.onResult(instance.result);
        }
    }

    @UiThread
    @MainThread
    public static void recognizeBitmap(@NonNull Bitmap bitmap) {
        // A callback registered on an earlier instance is still served by that object, but
        // requestResult from now on sees only the new one.
        instance = new RecognizeHelper(bitmap);
        ThreadPoolManager.executeParallelWithPriority(instance, 20);
    }

    @Override
    public void onError2(int errorCode, Throwable error) {
        pending = false;
        if (callback != null) callback.onResult(null);
        clearInstance();
    }

    @Override
    public void onResult(int httpStatus, LicenseOcrResponse data) {
        pending = false;
        // A response without data counts as no result; result stays null, so a later requestResult
        // also receives null.
        VehicleInfo responseData = data != null ? data.getData() : null;
        if (responseData != null) {
            result = responseData;
            if (callback != null) callback.onResult(result);
        } else {
            if (callback != null) callback.onResult(null);
        }
        clearInstance();
    }

    @Override
    public void run() {
        byte[] jpegData = compressToJpeg(bitmap);
        LicenseOcrApi.uploadLicenseImage(BaseApplication.application, ImageUtils.buildDataUri("", jpegData), this);
    }

    /**
     * OutputStream that discards bytes and only counts them, so findQuality can measure JPEG sizes
     * without buffering the output.
     */
    private static class ByteCountingStream extends OutputStream {
        private int count;

        private int size() {
            return count;
        }

        public void reset() {
            count = 0;
        }

        @Override
        public void write(int i) throws IOException {
            count++;
        }
    }

    public interface RecognizeCallback {
        void onResult(@Nullable VehicleInfo info);
    }
}
