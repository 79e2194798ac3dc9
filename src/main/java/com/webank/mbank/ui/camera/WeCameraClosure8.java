/*
 * Runnable that makes mRecord visible, the reverse of WeCameraClosure11.
 */
package com.webank.mbank.ui.camera;

import android.view.View;

class WeCameraClosure8 implements Runnable {
    final WeCamera camera;

    WeCameraClosure8(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.mRecord.setVisibility(View.VISIBLE);
    }
}
