/*
 * Runnable that hides mRecord with INVISIBLE, which keeps its layout space, unlike GONE.
 */
package com.webank.mbank.ui.camera;

import android.view.View;

class WeCameraClosure11 implements Runnable {
    final WeCamera camera;

    WeCameraClosure11(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.mRecord.setVisibility(View.INVISIBLE);
    }
}
