/*
 * Handler callback that drives the big-number display by message code. Code 200 starts the fade-in
 * and the small-text animation for mNowNum. Code 300 starts the fade-out. Code 100 makes
 * ivReadingWord visible while mNowNum is below 8.
 */
package com.webank.mbank.ui;

import android.os.Handler;
import android.os.Message;

import com.webank.mbank.util.log.Logger;

class FaceVerifyActivityClosure11
    implements Handler.Callback
{

    FaceVerifyActivityClosure11(FaceVerifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        switch (message.what)
        {
        case 200:
            Logger.d("BIG NUM FADE IN");
            activity.bigTextFadeIn.start();
            activity.startSmallTextAnim(activity.mNowNum);
            break;

        case 300:
            Logger.d("BIG NUM FADE OUT");
            activity.bigTextFadeOut.start();
            break;

        case 100:
            Logger.d("BIG NUM STAY");
            if (activity.mNowNum < 8)
                activity.ivReadingWord.post(new FaceVerifyActivityClosure11x1(this));
            break;
        }
        // Every message, including codes not listed, redraws bgMain; returning false lets the
        // Handler's own handleMessage run as well.
        activity.bgMain.invalidate();
        return false;
    }

    final FaceVerifyActivity activity;
}
