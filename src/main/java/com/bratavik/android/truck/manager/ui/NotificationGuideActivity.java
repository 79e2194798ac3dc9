/*
 * Full-screen guide page that opens and closes without transition animations and is left only
 * through its close button, since back presses are not passed on.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;

public class NotificationGuideActivity extends BaseActivity {

    /**
     * overridePendingTransition(0, 0) right after startActivity turns off the enter animation for
     * this launch.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, NotificationGuideActivity.class);

        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_guide);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                finish();
                // Also called after finish, so closing has no exit animation either.
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected String getPageTitle() {
        // The page shows no title, and the empty TitleHolder handler below ignores title events.
        return null;
    }

    // Back is consumed here; the guide is closed only through its close button.
    @Override
    public void onBackPressed() {
        app.monitor.Analytics.reportBackPressed();
    }

    @Override
    public void onEventMainThread(TitleHolder holder) {
    }
}
