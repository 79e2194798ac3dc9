package com.bratavik.android.truck.manager;

import android.app.Activity;

import com.bratavik.android.truck.manager.module.report.entity.EcuTruckDetailEntity;
import com.bratavik.android.truck.manager.module.report.entity.SingleDayReportsEntity;

import java.util.List;

/**
 * Jumps from the report module into the app's own screens. ServiceFactory backs it with
 * TruckNavigatorImpl.
 */
public interface NavigationService {

    interface TruckCapabilitiesCallback {
        void onCapabilitiesLoaded(List<EcuTruckDetailEntity> entities);
    }

    /**
     * Service renewal, for reports of a product that has run out.
     */
    void open(Activity activity);

    void openDriverInfo(Activity activity, int from);

    void openDriverSelect(Activity activity, int requestCode);

    /**
     * Track replay of the truck; times are in seconds.
     */
    void openEventReplayTrail(Activity activity, String truckId, String truckName, long startSeconds, long endSeconds);

    void openLocationReport(Activity activity);

    /**
     * Replay of one stop or drive of a single-day report.
     */
    void openSingleDayReport(Activity activity, SingleDayReportsEntity item, String truckId, long date, long endOfDay,
                             String name);

    /**
     * Opens url with the page kind given by its link type.
     */
    void openPageByType(Activity activity, int linkType, String url);

    /**
     * Opens report page pageId with the given title; the four names belong to the alarm, oil,
     * status and track reports.
     */
    void sendAlarmRequest(Activity activity, int pageId, String title);

    void sendOilRequest(Activity activity, int pageId, String title);

    void sendStatusRequest(Activity activity, int pageId, String title);

    void sendTrackRequest(Activity activity, int pageId, String title);

    /**
     * Marks the trucks that have an ECU device, from the server's capability list, then calls
     * back with the same list (also when the request fails).
     */
    void fetchTruckCapabilities(Activity activity, List<EcuTruckDetailEntity> trucks, TruckCapabilitiesCallback callback);
}
