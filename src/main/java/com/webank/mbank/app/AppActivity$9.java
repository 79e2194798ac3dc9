/*
 * Timer task that posts the title refresh to the UI thread unless the activity is paused.
 */
package com.webank.mbank.app;

import java.util.TimerTask;

class AppActivity$9 extends TimerTask{
    final AppActivity activity;

    AppActivity$9(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
      if (!activity.isPaused)
        activity.runOnUiThread(new AppActivity$9$1(this));
    }
 }
