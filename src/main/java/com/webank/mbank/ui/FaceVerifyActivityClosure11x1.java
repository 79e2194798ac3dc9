package com.webank.mbank.ui;

/**
 * Makes the reading digit visible.
 */
class FaceVerifyActivityClosure11x1
    implements Runnable
{

    FaceVerifyActivityClosure11x1(FaceVerifyActivityClosure11 closure)
    {
        owner = closure;
    }

    @Override
    public void run()
    {
        // 0 is View.VISIBLE.
        owner.activity.ivReadingWord.setVisibility(0);
    }

    final FaceVerifyActivityClosure11 owner;
}
