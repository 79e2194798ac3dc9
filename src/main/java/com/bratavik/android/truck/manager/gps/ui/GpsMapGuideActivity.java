/*
 * Shows a full-screen, title-less guide layout that closes on a tap anywhere on its root layout,
 * with no exit animation. It reports page entry, taps and back presses to Analytics, and it also
 * closes when a TitleHolder event arrives.
 */
package com.bratavik.android.truck.manager.gps.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.ui.BaseActivity;

import app.monitor.Analytics;

/**
 * GPS地图查车的引导界面
 * <p>
 */

public class GpsMapGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoginBanner = false;

        // Must come before setContentView, because Android rejects window features requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_gps_guide);
        Analytics.onPageEnter(this, getString(R.string.gps_map_guide_page_title));
        Analytics.onPageResumed(this);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.gps_map_guide);
        // The click listener sits on the root RelativeLayout, so a tap on any part of the guide
        // not taken by a child view dismisses it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                GpsMapGuideActivity.this.finish();
                overridePendingTransition(0, 0); // disable the exit animation

            }
        }

        );
    }


    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Lets the base class handle the event, then closes this screen so the guide does not stay
        // above it.
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

}
