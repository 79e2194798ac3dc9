package app.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image file helpers of the media upload.
 */
public final class FileUtils {

    private static final int JPEG_QUALITY = 80;

    private FileUtils() {
    }

    /**
     * Decodes {@code src} scaled down by {@code sampleSize} and writes it to {@code dst} as JPEG.
     *
     * @return false when the image cannot be decoded or written
     */
    public static boolean compressImage(int sampleSize, File src, File dst) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
        if (bitmap == null) {
            return false;
        }
        try {
            return saveBitmap(bitmap, dst);
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Writes the bitmap to the file as JPEG, creating the parent directory when needed.
     *
     * @return false when the bitmap is null or the file cannot be written
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            return false;
        }
    }
}
