/*
 * Runnable that starts redFadeOut and cancels camera.toast if one was set, such as the toast shown
 * by WeCameraClosure9.
 */
package com.webank.mbank.ui.camera;

class WeCameraClosure14 implements Runnable {
    final WeCamera camera;

    WeCameraClosure14(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.redFadeOut.start();
        if (camera.toast != null)
            camera.toast.cancel();
    }
}
