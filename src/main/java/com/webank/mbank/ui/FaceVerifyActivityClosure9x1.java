/*
 * Delayed step posted by FaceVerifyActivityClosure9 1000 ms after a fade-in ends; it sends code
 * 300 to bigNumHandler to begin the fade-out.
 */
package com.webank.mbank.ui;

import com.webank.mbank.util.log.Logger;

class FaceVerifyActivityClosure9x1
    implements Runnable
{

    FaceVerifyActivityClosure9x1(FaceVerifyActivityClosure9 closure)
    {
        owner = closure;
    }

    @Override
    public void run()
    {
        Logger.d("bigText FadeOut Begin!");
        owner.activity.bigNumHandler.sendEmptyMessage(300);
    }

    final FaceVerifyActivityClosure9 owner;
}
