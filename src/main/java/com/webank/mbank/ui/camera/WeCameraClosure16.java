/*
 * Runnable that calls stopCameraRecord and only afterwards sets the shared static flag
 * sIsRecordFinish.
 */
package com.webank.mbank.ui.camera;

class WeCameraClosure16 implements Runnable {
    final WeCamera camera;

    WeCameraClosure16(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.stopCameraRecord();
        WeCamera.sIsRecordFinish = true;
    }
}
