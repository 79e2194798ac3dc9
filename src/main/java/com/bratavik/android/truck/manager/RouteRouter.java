package com.bratavik.android.truck.manager;

import android.app.Activity;

import com.bratavik.android.truck.manager.module.report.entity.SingleDayReportsEntity;

/**
 * Gives the report module its route implementations: BuyServiceActivityRoute here, any other
 * service through ServiceLocator.
 */
public class RouteRouter {

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        if (type == BuyServiceActivityRoute.class) {
            return (T) new BuyServiceRoute();
        }
        return ServiceLocator.get(type);
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    /**
     * Purchase opens the truck's renewal page; event details open the replay of the event.
     */
    private static class BuyServiceRoute implements BuyServiceActivityRoute {
        @Override
        public void openBuyService(Activity activity, String truckId) {
            ServiceLocator.get(DemoFeature.class).renewTruckService(activity, truckId);
        }

        @Override
        public void startBuyService(Activity activity, String truckId) {
            openBuyService(activity, truckId);
        }

        @Override
        public void openEventDetail(Activity activity, SingleDayReportsEntity event, String truckId, long startTime,
                                    long endTime, String driverName) {
            ServiceLocator.get(NavigationService.class).openSingleDayReport(activity, event, truckId, startTime,
                    endTime, driverName);
        }
    }
}
