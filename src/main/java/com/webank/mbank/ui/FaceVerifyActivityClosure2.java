/*
 * Listens for Home presses during face verification: a short press is logged and cancels the
 * session through canceledByUser, while a long press is only logged.
 */
package com.webank.mbank.ui;

import com.webank.mbank.ui.component.HomeWatcher;
import com.webank.mbank.util.log.Logger;

class FaceVerifyActivityClosure2
    implements HomeWatcher.OnHomePressedListener
{

    FaceVerifyActivityClosure2(FaceVerifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onHomeLongPressed()
    {
        Logger.e("FaceVerifyActivity", "onHomeLongPressed");
    }

    @Override
    public void onHomePressed()
    {
        Logger.e("FaceVerifyActivity", "onHomePressed");
        activity.canceledByUser();
    }

    final FaceVerifyActivity activity;
}
