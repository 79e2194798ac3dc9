/*
 * Runnable that starts redFadeIn and shows a short, centred keep_face_in toast, storing the toast
 * in camera.toast so WeCameraClosure14 can cancel it.
 */
package com.webank.mbank.ui.camera;

import android.view.Gravity;
import android.widget.Toast;

import com.webank.mbank.AppResources;

class WeCameraClosure9 implements Runnable {
    final WeCamera camera;

    WeCameraClosure9(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.redFadeIn.start();
        camera.toast = Toast.makeText(camera.mContext, AppResources.StringResources.keep_face_in, Toast.LENGTH_SHORT);
        camera.toast.setGravity(Gravity.CENTER, 0, 0);
        camera.toast.show();
    }
}
