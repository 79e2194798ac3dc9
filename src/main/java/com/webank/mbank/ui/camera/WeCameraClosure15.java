/*
 * Runnable that calls startCameraRecord and only afterwards clears the shared static flag
 * sIsRecordFinish.
 */
package com.webank.mbank.ui.camera;

class WeCameraClosure15 implements Runnable {
    final WeCamera camera;

    WeCameraClosure15(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.startCameraRecord();
        WeCamera.sIsRecordFinish = false;
    }
}
