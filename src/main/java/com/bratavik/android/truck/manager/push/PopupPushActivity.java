/*
 * Receives a tap on a push shown by the system notification bar through the push SDK's popup
 * activity, hands the notice content to the splash screen and closes itself.
 */
package com.bratavik.android.truck.manager.push;

import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.bratavik.android.truck.manager.ui.SplashScreenActivity;
import com.bratavik.android.truck.manager.util.AppLog;

import app.monitor.Analytics;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {

    static final String TAG = "PopupPushActivity";

    public static final String EXTRA_PARAMS_MSG = TAG + "_PARAMS_MSG";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onSysNoticeOpened(String title, String content, Map<String, String> extMap) {
        AppLog.logInfo(TAG, "OnMiPushSysNoticeOpened, title: " + title + ", content: " + content + ", extMap: " + extMap);

        // Finishing right after the hand-off keeps this activity out of the back stack; the splash
        // screen gets only the content, not the title or the extras.
        SplashScreenActivity.startWithMessage(this, content);
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

}
