package com.webank.mbank.ui;

import android.animation.ObjectAnimator;
import android.view.View;

import com.webank.mbank.util.log.Logger;

/**
 * The face-in-frame hint's view detaching marks the hint's end and starts face checking.
 */
class FaceVerifyActivityClosure3
    implements View.OnAttachStateChangeListener
{

    FaceVerifyActivityClosure3(FaceVerifyActivity faceverifyactivity)
    {
        activity = faceverifyactivity;
    }

    @Override
    public void onViewAttachedToWindow(View view)
    {
    }

    @Override
    public void onViewDetachedFromWindow(View view)
    {
        Logger.d("FaceVerifyActivity", "\u4EBA\u8138\u653E\u5728\u6846\u5185Toast\u63D0\u793A\u7ED3\u675F\uFF01");
        // The voice prompt plays only if enabled, before face checking begins.
        if (activity.isPlayVoice)
            activity.playVoice();
        activity.mCamera.startFaceCheckThread();
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.scanLine, "translationY", new float[] {
            0.0F, 2500F
        });
        animator.setDuration(3000L);
        // -1 is ValueAnimator.INFINITE and mode 1 is RESTART, so both scan lines sweep 0 to 2500
        // px every 3 s until stopped.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(1);
        animator.start();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(activity.scanLineRed, "translationY", new float[] {
            0.0F, 2500F
        });
        animator2.setDuration(3000L);
        animator2.setRepeatCount(-1);
        animator2.setRepeatMode(1);
        animator2.start();
    }

    final FaceVerifyActivity activity;
}
