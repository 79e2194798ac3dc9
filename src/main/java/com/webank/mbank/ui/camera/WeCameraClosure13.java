/*
 * Runnable that makes mFaceScanLineRed visible but fully transparent, so it shows nothing until
 * its alpha is raised.
 */
package com.webank.mbank.ui.camera;

import android.view.View;

class WeCameraClosure13 implements Runnable {
    final WeCamera camera;

    WeCameraClosure13(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.mFaceScanLineRed.setVisibility(View.VISIBLE);
        camera.mFaceScanLineRed.setAlpha(0.0F);
    }
}
