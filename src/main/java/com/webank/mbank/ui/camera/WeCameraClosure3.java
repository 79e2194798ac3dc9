/*
 * Runnable that calls closeCamera on the held WeCamera when it is run.
 */
package com.webank.mbank.ui.camera;

class WeCameraClosure3 implements Runnable {
    final WeCamera camera;

    WeCameraClosure3(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.closeCamera();
    }
}
