/*
 * Delayed step posted 1200 ms after a fade-in ends while mNowNum is below 7; it sends code 200 to
 * bigNumHandler to start the next fade-in.
 */
package com.webank.mbank.ui;

import com.webank.mbank.util.log.Logger;

class FaceVerifyActivityClosure9x2
    implements Runnable
{

    FaceVerifyActivityClosure9x2(FaceVerifyActivityClosure9 closure)
    {
        owner = closure;
    }

    @Override
    public void run()
    {
        Logger.d("--------------MESSAGE_BIG_NUM_BEGIN-----------------");
        owner.activity.bigNumHandler.sendEmptyMessage(200);
    }

    final FaceVerifyActivityClosure9 owner;
}
