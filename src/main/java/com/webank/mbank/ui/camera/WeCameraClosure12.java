/*
 * Runnable that makes mFaceRed visible but fully transparent, so it shows nothing until its alpha
 * is raised.
 */
package com.webank.mbank.ui.camera;

import android.view.View;

class WeCameraClosure12 implements Runnable {
    final WeCamera camera;

    WeCameraClosure12(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.mFaceRed.setVisibility(View.VISIBLE);
        camera.mFaceRed.setAlpha(0.0F);
    }
}
