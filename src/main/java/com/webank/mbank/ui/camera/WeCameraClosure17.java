/*
 * Listener for an animator that logs itself as blue-to-red. When that animator ends, the listener
 * sets mIsRedFadeInEnd and makes mFaceRed, mFaceScanLineRed and mRecord visible, leaving their
 * alpha as the animation left it. On start it only logs; on cancel and repeat it does nothing.
 */
package com.webank.mbank.ui.camera;

import android.animation.Animator;
import android.view.View;

import com.webank.mbank.util.log.Logger;

class WeCameraClosure17 implements Animator.AnimatorListener {
    final WeCamera camera;

    WeCameraClosure17(WeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Logger.d("ColorAnim 蓝变红结束");
        camera.mIsRedFadeInEnd = true;
        camera.mFaceRed.setVisibility(View.VISIBLE);
        camera.mFaceScanLineRed.setVisibility(View.VISIBLE);
        camera.mRecord.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Logger.d("ColorAnim 蓝变红开始");
    }
}
