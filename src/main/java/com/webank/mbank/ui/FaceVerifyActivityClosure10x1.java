/*
 * Delayed step that FaceVerifyActivityClosure10 posts after stopping the recording; it runs
 * checkRecordIsFinished on the owner's activity.
 */
package com.webank.mbank.ui;

class FaceVerifyActivityClosure10x1
    implements Runnable
{

    FaceVerifyActivityClosure10x1(FaceVerifyActivityClosure10 closure)
    {
        owner = closure;
    }

    @Override
    public void run()
    {
        owner.activity.checkRecordIsFinished();
    }

    final FaceVerifyActivityClosure10 owner;
}
