package com.bratavik.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: decoding from uris and Base64, JPEG compression with a size limit, data uris,
 * cropping and rounded corners.
 */
public class ImageUtils {

    private static final int DEFAULT_QUALITY = 80;

    private static final int MIN_QUALITY = 10;

    /**
     * Longest side of images decoded for upload.
     */
    private static final int MAX_DECODE_SIDE = 1920;

    private static final String DATA_URI_PREFIX = "data:image/jpeg;base64,";

    private ImageUtils() {
    }

    /**
     * The prefix followed by the Base64 of the data, e.g. "data:image/jpg;base64," + Base64.
     */
    public static String buildDataUri(@NonNull String prefix, @NonNull byte[] data) {
        return prefix + Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Decodes Base64 image data; a leading "data:...;base64," is skipped.
     *
     * @return null when the text is empty or not an image
     */
    @Nullable
    public static Bitmap decodeBase64ToBitmap(@Nullable String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        int comma = base64.indexOf(',');
        String payload = base64.startsWith("data:") && comma >= 0 ? base64.substring(comma + 1) : base64;
        byte[] bytes = Base64.decode(payload, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Width and height of the image, read from its header; (0, 0) when it cannot be read.
     */
    @NonNull
    public static Pair<Integer, Integer> getImageSize(@NonNull Context context, @NonNull Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return new Pair<>(0, 0);
        }
        return new Pair<>(Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    /**
     * Decodes the image scaled down by a power of two so that it is not much larger than the
     * requested size.
     */
    @Nullable
    public static Bitmap decodeSampledUri(@NonNull Context context, @NonNull Uri uri, int width, int height) {
        return decodeSampled(context.getContentResolver(), uri, width, height);
    }

    @Nullable
    private static Bitmap decodeSampled(ContentResolver resolver, Uri uri, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        int sample = 1;
        while (width > 0 && height > 0
                && (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, decode);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The ARGB pixels of the bitmap, row by row.
     */
    @NonNull
    public static int[] getPixels(@NonNull Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    public static void recycleBitmap(@Nullable Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * The image as JPEG bytes. Quality 0 or less means the default; with a positive
     * {@code maxSize} (bytes) the quality is lowered until the data fits, down to a floor.
     *
     * @return null when the image cannot be read
     */
    @Nullable
    public static byte[] compressUriToBytes(@NonNull ContentResolver resolver, @Nullable Uri uri, int quality, long maxSize) {
        if (uri == null) {
            return null;
        }
        Bitmap bitmap = decodeSampled(resolver, uri, MAX_DECODE_SIDE, MAX_DECODE_SIDE);
        if (bitmap == null) {
            return null;
        }
        try {
            return compress(bitmap, quality, maxSize);
        } finally {
            bitmap.recycle();
        }
    }

    private static byte[] compress(Bitmap bitmap, int quality, long maxSize) {
        int q = quality > 0 && quality <= 100 ? quality : DEFAULT_QUALITY;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
        while (maxSize > 0 && out.size() > maxSize && q > MIN_QUALITY) {
            q = Math.max(MIN_QUALITY, q - 10);
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
        }
        return out.toByteArray();
    }

    /**
     * Compresses the image at the content uri or file path into a JPEG data uri.
     *
     * @return null when the image cannot be read
     */
    @Nullable
    public static String compressContentUriToDataUri(@NonNull Context context, @Nullable String uriOrPath, int quality, long maxSize) {
        if (TextUtils.isEmpty(uriOrPath)) {
            return null;
        }
        Uri uri = uriOrPath.contains("://") ? Uri.parse(uriOrPath) : Uri.fromFile(new java.io.File(uriOrPath));
        byte[] data = compressUriToBytes(context.getContentResolver(), uri, quality, maxSize);
        return data == null ? null : buildDataUri(DATA_URI_PREFIX, data);
    }

    /**
     * Crops the middle of the bitmap to the aspect ratio (width / height).
     *
     * @param recycle recycle the source when a new bitmap was made
     */
    @NonNull
    public static Bitmap cropToAspectRatioAndRecycle(@NonNull Bitmap source, float aspectRatio, boolean recycle) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (aspectRatio <= 0 || width == 0 || height == 0) {
            return source;
        }
        int targetWidth = width;
        int targetHeight = Math.round(width / aspectRatio);
        if (targetHeight > height) {
            targetHeight = height;
            targetWidth = Math.round(height * aspectRatio);
        }
        if (targetWidth == width && targetHeight == height) {
            return source;
        }
        Bitmap result = Bitmap.createBitmap(source, (width - targetWidth) / 2, (height - targetHeight) / 2,
                targetWidth, targetHeight);
        if (recycle && result != source) {
            source.recycle();
        }
        return result;
    }

    /**
     * A copy of the bitmap with rounded corners of the radius, in pixels.
     *
     * @param recycle recycle the source afterwards
     */
    @NonNull
    public static Bitmap roundCornersAndRecycle(@NonNull Bitmap source, int radius, boolean recycle) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        if (recycle) {
            source.recycle();
        }
        return result;
    }
}
