// Stand-in for com.webank.mbank.library.qqface.FaceCheck (native face detector of the WeBank face SDK, not
// published). Finds a face in an NV21 preview frame with the platform's android.media.FaceDetector.
package com.webank.mbank.library.qqface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.FaceDetector;

import java.io.ByteArrayOutputStream;

public class FaceCheck {

    public static class FaceStatus {
        /** Face box in frame pixels. */
        public int facex;
        public int facey;
        public int facew;
        public int faceh;
    }

    /** Size of the face as a percentage of the frame height, or -1 when no face is found. */
    public int setImageData(byte[] data, int width, int height) {
        FaceStatus status = DoDetectionProcess(data, width, height);
        return status == null ? -1 : (int) ((float) status.facew / height * 100.0F);
    }

    public FaceStatus DoDetectionProcess(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0) {
            return null;
        }
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            new YuvImage(data, ImageFormat.NV21, width, height, null)
                    .compressToJpeg(new Rect(0, 0, width, height), 80, jpeg);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            byte[] bytes = jpeg.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (bitmap == null) {
                return null;
            }
            // FaceDetector needs an even width
            int w = bitmap.getWidth() & ~1;
            Bitmap even = w == bitmap.getWidth() ? bitmap : Bitmap.createBitmap(bitmap, 0, 0, w, bitmap.getHeight());
            FaceDetector.Face[] faces = new FaceDetector.Face[1];
            int found = new FaceDetector(w, even.getHeight(), 1).findFaces(even, faces);
            if (found < 1 || faces[0] == null) {
                return null;
            }
            PointF mid = new PointF();
            faces[0].getMidPoint(mid);
            float eyes = faces[0].eyesDistance();
            FaceStatus status = new FaceStatus();
            status.facew = (int) (eyes * 2.0f);
            status.faceh = (int) (eyes * 2.5f);
            status.facex = (int) (mid.x - eyes);
            status.facey = (int) (mid.y - eyes);
            return status;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
