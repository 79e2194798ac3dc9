package com.bratavik.android.truck.manager.quickpay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.TitleBar;

/**
 * Signs the payer in by phone number and SMS code when the check stand was opened without a
 * truck token; returns "truck_token" and "pay_token" with RESULT_OK.
 */
public class QuickPayAuthVerifyActivity extends BaseQuickPayFragment {

    private static final String TAG = "QuickPayAuthVerifyFragment";

    public static Intent createIntent(Context context) {
        return new Intent(context, QuickPayAuthVerifyActivity.class);
    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_main;
    }

    @Override
    protected Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(TAG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_pay_check_stand_main);

        TitleBar titleBar = TitleBar.attach(this);
        titleBar.setTitle(getString(R.string.label_auth_code_title), TitleBar.POS_MIDDLE);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });

        if (getCurrentFragment() == null) {
            showFragment(new QuickPayAuthVerifyFragment(), TAG);
        }
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }
}
