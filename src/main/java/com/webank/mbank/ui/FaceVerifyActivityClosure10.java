/*
 * Runs when the big-number fade-out ends and moves mNowNum to the next index. While the new index
 * is below 8, it sets ivReadingWord to the drawable named "image_num" plus that character of
 * lipStr. At 8 it stops the media recording and, 300 ms later, checks whether recording has
 * finished.
 */
package com.webank.mbank.ui;

import android.animation.Animator;
import android.os.Handler;

import com.webank.mbank.util.log.Logger;

class FaceVerifyActivityClosure10 extends FaceVerifyActivity.AnimatorEndListener
{

    FaceVerifyActivityClosure10(FaceVerifyActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        Logger.d("bigText FadeOut End!");
        Logger.d((new StringBuilder("mNowNum is")).append(activity.mNowNum).toString());
        activity.mNowNum = 1 + activity.mNowNum;
        // Example: mNowNum 6 becomes 7 and shows lipStr.charAt(7); mNowNum 7 becomes 8 and ends
        // recording, so lipStr needs at least eight characters.
        if (activity.mNowNum < 8)
            activity.ivReadingWord.setImageResource(activity.getResources().getIdentifier((new StringBuilder("image_num")).append(activity.lipStr.charAt(activity.mNowNum)).toString(), "drawable", activity.getPackageName()));
        else
        {
            Logger.d("stop Record and upload!");
            activity.mCamera.stopMediaRecord();
            (new Handler()).postDelayed(new FaceVerifyActivityClosure10x1(this), 300L);
        }
    }

    final FaceVerifyActivity activity;
}
