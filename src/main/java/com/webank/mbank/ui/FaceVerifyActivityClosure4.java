/*
 * Click handler that enters the number-reading stage. It clears both readiness flags, puts the
 * camera in read mode, releases the voice prompt, starts the ready countdown and the lips request,
 * swaps in the read outline and records "EnterRead".
 */
package com.webank.mbank.ui;

import android.view.View;

import com.webank.mbank.AppResources;
import com.webank.mbank.util.log.Logger;

class FaceVerifyActivityClosure4
    implements View.OnClickListener
{

    FaceVerifyActivityClosure4(FaceVerifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The flags are cleared before the countdown and request start, so values left from an
        // earlier round can't count as done; FaceVerifyActivityClosure7 later sets
        // isReadyAnimFinished and reads isLipsRequestFinished.
        activity.isReadyAnimFinished = false;
        activity.isLipsRequestFinished = false;
        activity.mCamera.setmIsEnterReadNum(true);
        activity.releaseVoice();
        activity.startTimerReadyShow();
        Logger.d("startRequestLips");
        activity.requestLips();
        activity.readOutlineBg.setImageResource(AppResources.DrawableResources.dtct_face_outline_read);
        OpeAnalysis.getInstance(activity).upLoadOperator("EnterRead");
    }

    final FaceVerifyActivity activity;
}
