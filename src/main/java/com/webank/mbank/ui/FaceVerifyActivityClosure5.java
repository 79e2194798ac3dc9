/*
 * Runnable that calls sendMsgToCheckRecordIsStopped on FaceVerifyActivity.
 */
package com.webank.mbank.ui;

class FaceVerifyActivityClosure5
    implements Runnable
{

    FaceVerifyActivityClosure5(FaceVerifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.sendMsgToCheckRecordIsStopped();
    }

    final FaceVerifyActivity activity;
}
