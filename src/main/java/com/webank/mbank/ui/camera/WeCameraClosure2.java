/*
 * Runnable that keeps the SurfaceHolder captured at construction and passes it to startPreview on
 * the held WeCamera when run.
 */
package com.webank.mbank.ui.camera;

import android.view.SurfaceHolder;

class WeCameraClosure2 implements Runnable {
    final WeCamera camera;
    final SurfaceHolder holder;

    WeCameraClosure2(WeCamera camera, SurfaceHolder holder) {
        this.camera = camera;
        this.holder = holder;
    }

    @Override
    public void run() {
        camera.startPreview(holder);
    }

}
