/*
 * Hosts ETCStatisticsReportFragment inside fragment_container under a title bar whose back button
 * finishes the activity. onCreate sets the layout, builds the title from getPageTitle and commits
 * the fragment transaction. Bus events are passed to the base handler, and then the activity
 * closes.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.ui.BaseActivity2;
import com.bratavik.android.truck.manager.view.TitleBar;

public class ETCStatisticsReportActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etcstatistics_report);
        TitleBar titleBar = TitleBar.create(this);
        titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Because replace runs on every onCreate, a new fragment takes the container even when the
        // activity is being recreated.
        transaction.replace(R.id.fragment_container, new ETCStatisticsReportFragment());
        transaction.commit();
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        // Unlike the order detail screen, the event is handled before finish is called.
        handleBusEvent(event);
        finish();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.lable_etc_statistics_report);
    }

}
