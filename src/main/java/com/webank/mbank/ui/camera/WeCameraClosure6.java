/*
 * Runnable that makes mFaceRed visible without touching its alpha, unlike WeCameraClosure12, which
 * also zeroes it.
 */
package com.webank.mbank.ui.camera;

import android.view.View;

class WeCameraClosure6 implements Runnable {
    final WeCamera camera;

    WeCameraClosure6(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.mFaceRed.setVisibility(View.VISIBLE);
    }
}
