/*
 * Delayed step posted 300 ms after the ready countdown ends; it starts the number display through
 * startTimerNumShow.
 */
package com.webank.mbank.ui;

class FaceVerifyActivityClosure7x1
    implements Runnable
{

    FaceVerifyActivityClosure7x1(FaceVerifyActivityClosure7 closure)
    {
        owner = closure;
    }

    @Override
    public void run()
    {
        owner.activity.startTimerNumShow();
    }

    final FaceVerifyActivityClosure7 owner;
}
