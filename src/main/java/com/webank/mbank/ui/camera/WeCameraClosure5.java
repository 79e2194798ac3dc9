/*
 * Runnable that sets mFaceInfo to the blue face outline drawable, the same change
 * WeCameraClosure10 makes.
 */
package com.webank.mbank.ui.camera;

import com.webank.mbank.AppResources;

class WeCameraClosure5 implements Runnable {
    final WeCamera camera;

    WeCameraClosure5(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.mFaceInfo.setImageResource(AppResources.DrawableResources.dtct_face_outline_blue);
    }
}
