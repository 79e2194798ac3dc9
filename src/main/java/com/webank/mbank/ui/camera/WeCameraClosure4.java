/*
 * Runs face detection on one preview frame, using the camera's desired preview width and height.
 * The detected face width becomes faceSize, a whole percentage of the height, or -1 when no face
 * is found; for example, facew 240 at height 480 gives 50. faceCheck then receives that value. A
 * null frame instead clears faceCheckProcessing and returns without detection or faceCheck.
 */
package com.webank.mbank.ui.camera;

import com.webank.mbank.library.qqface.FaceCheck;
import com.webank.mbank.util.log.Logger;

class WeCameraClosure4 implements Runnable {
    final WeCamera camera;
    final byte[] frameData;

    WeCameraClosure4(WeCamera camera, byte[] frameData) {
        this.camera = camera;
        this.frameData = frameData;
    }

    @Override
    public void run() {
        Logger.d("DO IMAGE PROCESS IN PREVEIW FRAME!");

        int width = camera.mDesiredPreviewWidth;
        int height = camera.mDesiredPreviewHeight;

        if (frameData == null) {
            Logger.d("FrameData is null!");
            camera.faceCheckProcessing = false;
            return;
        }
        FaceCheck.FaceStatus faceStatus = camera.facecheck.DoDetectionProcess(frameData, width, height);
        if (faceStatus == null) {
            Logger.d(WeCamera.TAG, "face not In!!!");
            camera.faceSize = -1;
        } else {
            // face width as a percentage of the preview height
            camera.faceSize = (int) ((float) faceStatus.facew / height * 100.0F);
            Logger.d("facesize: " + camera.faceSize);
        }
        camera.faceCheck(camera.faceSize);
    }
}
