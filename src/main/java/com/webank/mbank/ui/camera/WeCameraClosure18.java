/*
 * Listener for an animator that logs itself as red-to-blue. When that animator ends, the listener
 * sets mIsRedFadeOutEnd, drops mFaceRed and mFaceScanLineRed to zero alpha while leaving them
 * visible, and hides mRecord. On start it only logs; on cancel and repeat it does nothing.
 */
package com.webank.mbank.ui.camera;

import android.animation.Animator;
import android.view.View;

import com.webank.mbank.util.log.Logger;

class WeCameraClosure18 implements Animator.AnimatorListener {
    final WeCamera camera;

    WeCameraClosure18(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Logger.d("ColorAnim 红变蓝结束");
        camera.mIsRedFadeOutEnd = true;
        camera.mFaceRed.setAlpha(0.0F);
        camera.mFaceScanLineRed.setAlpha(0.0F);
        camera.mRecord.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Logger.d("ColorAnim 红变蓝开始");
    }
}
