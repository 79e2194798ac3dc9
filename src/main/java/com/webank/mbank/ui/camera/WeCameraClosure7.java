/*
 * Runnable that makes mFaceScanLineRed visible without touching its alpha, unlike
 * WeCameraClosure13.
 */
package com.webank.mbank.ui.camera;

import android.view.View;

class WeCameraClosure7 implements Runnable {
    final WeCamera camera;

    WeCameraClosure7(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.mFaceScanLineRed.setVisibility(View.VISIBLE);
    }
}
