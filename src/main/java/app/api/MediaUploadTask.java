package app.api;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import app.util2.FileUtils;
import app.util2.Utils2;

import java.io.File;

/**
 * Makes a thumbnail (type 0 image, 1 video), uploads it, then uploads the original under a shared
 * request-id prefix.
 */
class MediaUploadTask implements Runnable {
    final PocApi api;
    final File file;
    final int mediaType;
    final PocApi.UploadListener listener;

    MediaUploadTask(PocApi pocApi, File file, int mediaType, PocApi.UploadListener uploadListener) {
        this.api = pocApi;
        this.file = file;
        this.mediaType = mediaType;
        this.listener = uploadListener;
    }

    @Override
    public void run() {
        String simpleName = Utils2.getSimpleName(this.file.getPath());
        String newRequestId = Utils2.newRequestId();
        // For example, request id r1 with file a.jpg gives r1.a.jpg, and the thumbnail is
        // r1_thumb.JPEG.
        String fullName = newRequestId + "." + simpleName;
        File file = this.file;
        String thumbName = newRequestId + "_thumb.JPEG";
        File thumbFile = new File(Utils2.getPicturesDir(), thumbName);
        int i = this.mediaType;
        if (i == 0) {
            // Fall back to the original image when it cannot be compressed
            if (!FileUtils.compressImage(2, this.file, thumbFile)) {
                thumbFile = file;
            }
        } else if (i == 1) {
            // The frame is saved to the thumbnail file and then recycled to free its pixels.
            Bitmap createVideoThumbnail = ThumbnailUtils.createVideoThumbnail(this.file.getPath(), 1);
            FileUtils.saveBitmap(createVideoThumbnail, thumbFile);
            createVideoThumbnail.recycle();
        } else {
            // Any other media type is reported through onStart and nothing is uploaded.
            if (this.listener != null) {
                this.listener.onStart();
            }
            return;
        }
        if (this.listener != null) {
            this.listener.onSuccess(thumbFile.getPath(), true);
        }
        // The upload keeps thumbName even when thumbFile fell back to the original file.
        this.api.uploadFile(thumbFile, thumbName, new UploadCallback(this, fullName));
    }
}
