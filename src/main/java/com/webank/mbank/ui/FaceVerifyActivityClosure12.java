package com.webank.mbank.ui;

import android.animation.Animator;
import android.widget.ImageView;

/**
 * When the small-digit animation ends, swaps in the small image for the character of lipStr at index.
 */
class FaceVerifyActivityClosure12 extends FaceVerifyActivity.AnimatorEndListener
{

    FaceVerifyActivityClosure12(FaceVerifyActivity activity, int index, ImageView imageView)
    {
        super();
        this.activity = activity;
        this.index = index;
        smallImage = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        // The drawable name is small_img plus the character; an unmatched name gives id 0.
        int drawableId = activity.getResources().getIdentifier((new StringBuilder("small_img")).append(activity.lipStr.charAt(index)).toString(), "drawable", activity.getPackageName());
        smallImage.setImageResource(drawableId);
    }

    final FaceVerifyActivity activity;
    final int index;
    final ImageView smallImage;
}
