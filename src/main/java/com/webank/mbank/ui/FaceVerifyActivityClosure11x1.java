/*
 * Makes ivReadingWord visible; FaceVerifyActivityClosure11 posts it on that view, so the change
 * runs through the view's message queue.
 */
package com.webank.mbank.ui;

import android.view.View;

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
        owner.activity.ivReadingWord.setVisibility(View.VISIBLE);
    }

    final FaceVerifyActivityClosure11 owner;
}
