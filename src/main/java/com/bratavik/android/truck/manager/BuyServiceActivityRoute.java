package com.bratavik.android.truck.manager;

import android.app.Activity;

import com.bratavik.android.truck.manager.module.report.entity.SingleDayReportsEntity;

/**
 * Service purchase and event detail jumps of the truck event report screens; RouteRouter gives
 * the implementation.
 */
public interface BuyServiceActivityRoute {
    void openBuyService(Activity activity, String truckId);

    void startBuyService(Activity activity, String truckId);

    /**
     * Replay of one event of the report; times as the report gives them.
     */
    void openEventDetail(Activity activity, SingleDayReportsEntity event, String truckId, long startTime, long endTime,
                         String driverName);
}
