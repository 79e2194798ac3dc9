package com.bratavik.android.truck.manager.ui.carmonitor.view;

import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity;

/**
 * Keeps the header filters (the 【组】, 【状态】 and 【公司】 pop-ups) of a car-monitor screen.
 */
public class HeaderFilterHelper {
    private final BaseKtActionActivity activity;

    public HeaderFilterHelper(BaseKtActionActivity activity) {
        this.activity = activity;
    }

    public BaseKtActionActivity getActivity() {
        return activity;
    }
}
