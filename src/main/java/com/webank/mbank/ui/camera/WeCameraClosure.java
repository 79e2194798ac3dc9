/*
 * Runnable that calls openCamera on the held WeCamera when it is run.
 */
package com.webank.mbank.ui.camera;

class WeCameraClosure implements Runnable {
    final WeCamera camera;

    WeCameraClosure(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.openCamera();
    }
}
