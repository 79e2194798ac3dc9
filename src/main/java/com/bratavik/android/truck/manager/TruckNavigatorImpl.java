package com.bratavik.android.truck.manager;

import android.app.Activity;

import com.bratavik.android.truck.manager.adapter.WebPageNavigator;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.DeviceBindingApi;
import com.bratavik.android.truck.manager.gps.ui.TrackReviewActivity;
import com.bratavik.android.truck.manager.module.report.entity.EcuTruckDetailEntity;
import com.bratavik.android.truck.manager.module.report.entity.SingleDayReportsEntity;
import com.bratavik.android.truck.manager.net.entity.ems.GetTruckCapabilitiesResponse;
import com.bratavik.android.truck.manager.net.entity.ems.TruckCapabilitiesEntity;
import com.bratavik.android.truck.manager.ui.DriverInfoMainActivity;
import com.bratavik.android.truck.manager.ui.SelectDriverActivity;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backs NavigationService with the app's screens and H5 pages.
 */
class TruckNavigatorImpl implements NavigationService {

    @Override
    public void open(Activity activity) {
        ServiceLocator.get(DemoFeature.class).renewService(activity);
    }

    @Override
    public void openDriverInfo(Activity activity, int from) {
        DriverInfoMainActivity.start(activity);
    }

    @Override
    public void openDriverSelect(Activity activity, int requestCode) {
        SelectDriverActivity.start(activity, requestCode);
    }

    /**
     * The replay screen starts on the truck's latest track; it picks its own time range.
     */
    @Override
    public void openEventReplayTrail(Activity activity, String truckId, String truckName, long startSeconds,
                                     long endSeconds) {
        TrackReviewActivity.start(activity, truckId, truckName);
    }

    @Override
    public void openLocationReport(Activity activity) {
        InnerWebViewActivity.start(activity, AppUrls.getLocationUrl(activity));
    }

    @Override
    public void openSingleDayReport(Activity activity, SingleDayReportsEntity item, String truckId, long date,
                                    long endOfDay, String name) {
        openEventReplayTrail(activity, truckId, name, item.getStartTime(), item.getEndTime());
    }

    private static void openReport(Activity activity, int pageId, String title) {
        InnerWebViewActivity.startWithTitle(activity, AppUrls.getPageUrl(pageId), title, false);
    }

    /**
     * Link types of report content follow the banner content routing (target 5).
     */
    @Override
    public void openPageByType(Activity activity, int linkType, String url) {
        WebPageNavigator.openWebPage(5, linkType, activity, url, "");
    }

    @Override
    public void sendAlarmRequest(Activity activity, int pageId, String title) {
        openReport(activity, pageId, title);
    }

    @Override
    public void sendOilRequest(Activity activity, int pageId, String title) {
        openReport(activity, pageId, title);
    }

    @Override
    public void sendStatusRequest(Activity activity, int pageId, String title) {
        openReport(activity, pageId, title);
    }

    @Override
    public void sendTrackRequest(Activity activity, int pageId, String title) {
        openReport(activity, pageId, title);
    }

    @Override
    public void fetchTruckCapabilities(Activity activity, final List<EcuTruckDetailEntity> trucks,
                                       final TruckCapabilitiesCallback callback) {
        if (trucks == null || trucks.isEmpty()) {
            callback.onCapabilitiesLoaded(trucks);
            return;
        }
        String[] truckIds = new String[trucks.size()];
        for (int i = 0; i < truckIds.length; i++) {
            truckIds[i] = trucks.get(i).getTruckId();
        }
        DeviceBindingApi.getTruckCapabilities(activity, new BaseApi.ResponseCallback<GetTruckCapabilitiesResponse>() {
            @Override
            public void onResult(int code, GetTruckCapabilitiesResponse result) {
                if (result != null && result.isSuccess() && result.getData() != null) {
                    Map<String, TruckCapabilitiesEntity> capabilities = new HashMap<String, TruckCapabilitiesEntity>();
                    for (TruckCapabilitiesEntity entity : result.getData()) {
                        capabilities.put(entity.truckId, entity);
                    }
                    RomCacheUtils.setTruckCapabilities(capabilities);
                    for (EcuTruckDetailEntity truck : trucks) {
                        TruckCapabilitiesEntity entity = capabilities.get(truck.getTruckId());
                        if (entity != null && entity.hasEmsDevice()) {
                            truck.setIsInstallEcu(EcuTruckDetailEntity.CODE_HAS_INSTALLED_ECU);
                        }
                    }
                }
                callback.onCapabilitiesLoaded(trucks);
            }

            @Override
            public void onError2(int code, Throwable error) {
                callback.onCapabilitiesLoaded(trucks);
            }
        }, truckIds);
    }
}
