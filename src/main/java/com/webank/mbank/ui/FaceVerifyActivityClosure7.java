/*
 * Ready countdown for the reading stage. Each tick widens readyReadChanged in step with elapsed
 * time. At the end it hides the ready texts and starts the recording-hint animation. Depending on
 * the lips request, it then shows a progress dialog or schedules the number display.
 */
package com.webank.mbank.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.webank.mbank.util.log.Logger;

class FaceVerifyActivityClosure7 extends CountDownTimer
{

    FaceVerifyActivityClosure7(FaceVerifyActivity activity, long millisInFuture, long countDownInterval, int width)
    {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.width = width;
    }

    @Override
    public void onFinish()
    {
        Logger.d("FaceVerifyActivity", "Ready Show END!");
        // The last tick can come before the countdown reaches zero, so the full width is set here.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        activity.readyReadChanged.setLayoutParams(layoutParams);
        activity.isReadyAnimFinished = true;
        activity.readyRead.setVisibility(View.INVISIBLE);
        activity.readyReadChanged.setVisibility(View.INVISIBLE);
        activity.recordingHint.setVisibility(View.VISIBLE);
        ((AnimationDrawable)activity.recordingHint.getDrawable()).start();
        // If the lips request has not returned yet, the progress dialog covers the wait, and
        // dlgIsOpen records that it is showing.
        if (!activity.isLipsRequestFinished)
        {
            activity.dlg.show(activity.getFragmentManager(), "LogoProgressDialog");
            activity.dlgIsOpen = true;
        }
        if (activity.canStartReadAnim())
        {
            Logger.d("Ready animation finished");
            (new Handler()).postDelayed(new FaceVerifyActivityClosure7x1(this), 300L);
        }
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Widen the highlighted text in step with the elapsed share of the 3.5 s countdown
        float highlightWidth = (float)(3500L - millisUntilFinished) / 3500F * (float)width;
        // Example: width 600 with 1750 ms left gives (3500 - 1750) / 3500 * 600 = 300 px; the 3500
        // is fixed, so the fraction spans exactly 0 to 1 only when the timer runs for 3500 ms.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)highlightWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        activity.readyReadChanged.setLayoutParams(layoutParams);
        activity.bgMain.invalidate();
    }

    final FaceVerifyActivity activity;
    final int width;
}
