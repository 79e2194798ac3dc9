/*
 * Starts the face-scanning stage when the watched view is detached from its window. It plays the
 * voice prompt if isPlayVoice is set, starts the camera's face-check thread, then starts the two
 * scan-line animations. Attaching does nothing.
 */
package com.webank.mbank.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.webank.mbank.util.log.Logger;

class FaceVerifyActivityClosure3
    implements View.OnAttachStateChangeListener
{

    FaceVerifyActivityClosure3(FaceVerifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onViewAttachedToWindow(View view)
    {
    }

    @Override
    public void onViewDetachedFromWindow(View view)
    {
        Logger.d("FaceVerifyActivity", "\u4EBA\u8138\u653E\u5728\u6846\u5185Toast\u63D0\u793A\u7ED3\u675F\uFF01");
        if (activity.isPlayVoice)
            activity.playVoice();
        activity.mCamera.startFaceCheckThread();
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.scanLine, "translationY", new float[] {
            0.0F, 2500F
        });
        animator.setDuration(3000L);
        // Both scan lines sweep 0 to 2500 px every 3 s until stopped.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
        // The red line gets its own animator with the same settings, started right after the first
        // one, so the two lines move together.
        ObjectAnimator redAnimator = ObjectAnimator.ofFloat(activity.scanLineRed, "translationY", new float[] {
            0.0F, 2500F
        });
        redAnimator.setDuration(3000L);
        redAnimator.setRepeatCount(ValueAnimator.INFINITE);
        redAnimator.setRepeatMode(ValueAnimator.RESTART);
        redAnimator.start();
    }

    final FaceVerifyActivity activity;
}
