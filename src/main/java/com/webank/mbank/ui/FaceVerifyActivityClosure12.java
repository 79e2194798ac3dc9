package com.webank.mbank.ui;

import android.animation.Animator;
import android.widget.ImageView;

/**
 * When the small-digit animation ends, swaps in the small image for character finalI of lipStr.
 */
class FaceVerifyActivityClosure12 extends FaceVerifyActivity.AnimatorEndListener
{

    FaceVerifyActivityClosure12(FaceVerifyActivity faceverifyactivity, int i1, ImageView imageview)
    {
        super();
        activity = faceverifyactivity;
        finalI = i1;
        smallTv = imageview;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        // The drawable name is small_img plus the character; an unmatched name gives id 0.
        int j = activity.getResources().getIdentifier((new StringBuilder("small_img")).append(activity.lipStr.charAt(finalI)).toString(), "drawable", activity.getPackageName());
        smallTv.setImageResource(j);
    }

    final FaceVerifyActivity activity;
    final int finalI;
    final ImageView smallTv;
}
