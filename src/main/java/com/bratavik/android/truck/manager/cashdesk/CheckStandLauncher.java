/*
 * Opens the payment check-stand screen through one shared launcher, which forwards the context and
 * parameters to QuickPayCheckStandActivity.start.
 */
package com.bratavik.android.truck.manager.cashdesk;

import android.content.Context;

import com.bratavik.android.truck.manager.quickpay.ui.QuickPayCheckStandActivity;

/**
 * 唤起支付收银台
 */
public final class CheckStandLauncher {

    private CheckStandLauncher() {

    }

    public static CheckStandLauncher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void launch(Context context, CashDeskParams params) {
        QuickPayCheckStandActivity.start(context, params);
    }

    /**
     * Holder class: INSTANCE is created when getInstance first loads it.
     */
    private static class SingletonHolder {
        private static CheckStandLauncher INSTANCE = new CheckStandLauncher();
    }

}
