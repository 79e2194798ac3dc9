/*
 * Runs when the big-number fade-in ends and schedules the rest of that digit on bigNumHandler. It
 * sends code 100 at once and code 300 after 1000 ms. While mNowNum is below 7, it also sends code
 * 200 after 1200 ms to begin the next digit.
 */
package com.webank.mbank.ui;

import android.animation.Animator;

import com.webank.mbank.util.log.Logger;

class FaceVerifyActivityClosure9 extends FaceVerifyActivity.AnimatorEndListener
{

    FaceVerifyActivityClosure9(FaceVerifyActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        Logger.d("bigText FadeIn End!");
        activity.bigNumHandler.sendEmptyMessage(100);
        activity.bigNumHandler.postDelayed(new FaceVerifyActivityClosure9x1(this), 1000L);
        if (activity.mNowNum < 7)
            activity.bigNumHandler.postDelayed(new FaceVerifyActivityClosure9x2(this), 1200L);
    }

    final FaceVerifyActivity activity;
}
