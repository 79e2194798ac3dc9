/*
 * Base screen for the failure-report pages. During creation it builds a title bar whose back
 * button logs the click and goes back, titled with getPageTitle(). Request failures are forwarded
 * to onServerError, which does nothing unless overridden. A TitleHolder event is handled once and
 * then closes the screen.
 */
package com.bratavik.android.truck.manager.module.device_failure_report;

import android.os.Bundle;
import android.view.View;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.view.TitleBar;

abstract class BaseMonitorActivity<S extends BaseResponse> extends ServerResponseFragment<S> {
    TitleBar titleBar;

    void initTitleBar() {
        TitleBar titleBar = TitleBar.of(this);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);
        // The field is assigned only after setup, so titleBar stays null until onCreate has run.
        this.titleBar = titleBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
    }

    /**
     * Failure of a request made with ResponseCallback: no usable reply came back.
     */
    public void onServerError(int code, Throwable error) {
    }

    @Override
    public void onRequestError(int requestCode, Throwable throwable) {
        onServerError(requestCode, throwable);
    }

    @Override
    public void onEventMainThread(TitleHolder holder) {
        handleEventOnce(holder);
        finish();
    }
}
