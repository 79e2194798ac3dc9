/*
 * Handler callback that asks FaceVerifyActivity whether recording has finished for any message,
 * whatever its what; returning true marks the message handled, so the Handler's own handleMessage
 * is skipped.
 */
package com.webank.mbank.ui;

import android.os.Handler;
import android.os.Message;

class FaceVerifyActivityClosure
    implements Handler.Callback
{

    FaceVerifyActivityClosure(FaceVerifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        activity.checkRecordIsFinished();
        return true;
    }

    final FaceVerifyActivity activity;
}
