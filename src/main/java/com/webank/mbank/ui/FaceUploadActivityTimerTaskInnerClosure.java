/*
 * One polling step for FaceUploadActivity's timer. Each run decrements mCoolTime and sends another
 * result query. Once the counter is at or below zero, the run first dismisses the popup and
 * cancels and clears mTimer.
 */
package com.webank.mbank.ui;

import android.util.Log;

class FaceUploadActivityTimerTaskInnerClosure
    implements Runnable
{

    FaceUploadActivityTimerTaskInnerClosure(FaceUploadActivity.TimerTaskInner timerTask)
    {
        this.timerTask = timerTask;
    }

    @Override
    public void run()
    {
        if (timerTask.activity.mCoolTime <= 0)
        {
            timerTask.activity.popDismiss();
            if (timerTask.activity.mTimer != null)
            {
                timerTask.activity.mTimer.cancel();
                timerTask.activity.mTimer = null;
            }
        }
        Log.i("jdoe", "TimerTaskInner, queryFaceResult");
        // Example: with mCoolTime 1 the run queries and leaves 0; the next run sees 0, stops the
        // timer, still queries once more and leaves -1.
        timerTask.activity.mCoolTime = -1 + timerTask.activity.mCoolTime;
        timerTask.activity.queryFaceResult();
    }

    final FaceUploadActivity.TimerTaskInner timerTask;
}
