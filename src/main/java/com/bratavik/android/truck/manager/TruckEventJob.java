package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.gps.ui.TrackReviewActivity;
import com.bratavik.android.truck.manager.module.events.TruckEventPointActivity;
import com.bratavik.android.truck.manager.module.events.detail.EventPointEntity;
import com.bratavik.android.truck.manager.overlay.Coordinate;
import com.bratavik.android.truck.manager.overlay.GeoAddressCallback;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.ReverseGeocoder;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.web.InnerWebViewFragment;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs TruckEventJobBase: replays open the track review screen, event points show the event
 * location page, and stop addresses come from the reverse geocoder.
 */
class TruckEventJob implements TruckEventJobBase {

    @Override
    public String buildEventUrl(Context context, String truckId, int eventType, long time, boolean active) {
        return Uri.parse(AppUrls.getEventLocationUrl(context)).buildUpon()
                .appendQueryParameter("truckid", truckId)
                .appendQueryParameter("type", String.valueOf(eventType))
                .appendQueryParameter("time", String.valueOf(time))
                .appendQueryParameter("active", String.valueOf(active))
                .build().toString();
    }

    /**
     * The point is shown on the event location page in a web fragment; selecting another point
     * loads that point's page.
     */
    @Override
    public TruckEventPointActivity.MapHost createPointFactory() {
        return new TruckEventPointActivity.MapHost() {
            private InnerWebViewFragment fragment;

            @Override
            public Fragment createMapFragment(String description, String truckId) {
                Bundle args = new Bundle();
                args.putString(InnerWebViewFragment.PAGE_URL, description);
                args.putString(InnerWebViewFragment.TRUCK_ID, truckId);
                args.putBoolean(InnerWebViewFragment.NEED_TOKEN, true);
                args.putBoolean(InnerWebViewFragment.SHOW_ACTION_BAR, false);
                fragment = new InnerWebViewFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public void showPoint(EventPointEntity entity, int index) {
                if (fragment == null || fragment.getActivity() == null) {
                    return;
                }
                fragment.getArguments().putString(InnerWebViewFragment.PAGE_URL,
                        entity.formatDescription(fragment.getActivity(), index));
                fragment.reloadPageUrl();
            }
        };
    }

    @Override
    public void handleEventAction(Activity activity, FragmentManager fm, String title, String truckId, int deviceType) {
        ServiceLocator.get(DemoFeature.class).renewTruckService(activity, truckId);
    }

    /**
     * The track review screen starts on the truck's latest track; it picks its own time range.
     */
    @Override
    public void openEventReplay(Context context, String truckId, String carNum, long startSeconds, long endSeconds,
                                String lat, String lng) {
        TrackReviewActivity.start(context, truckId, carNum);
    }

    @Override
    public void showTrace(Activity activity, String truckId, String plateNumber, long startSeconds, long endSeconds,
                          String startAddress, String endAddress) {
        TrackReviewActivity.start(activity, truckId, plateNumber);
    }

    @Override
    public void openEnergyComputer(Activity activity, String truckId, boolean enabled) {
        if (enabled) {
            InnerWebViewActivity.start(activity, AppUrls.getPageUrl(10701, "energy?truckId=" + Uri.encode(truckId)));
        }
    }

    @Override
    public void matchEvents(Activity activity, EventMatchCallback callback, List<EventPoint> points) {
        matchEventPoints(activity, callback, points);
    }

    /**
     * Points are looked up one after another through the shared reverse geocoder; the callback
     * runs once, after the last answer, with the number of points that took an address. Points
     * without valid coordinates are skipped.
     */
    @Override
    public void matchEventPoints(final Activity activity, final EventMatchCallback callback, List<EventPoint> points) {
        final List<EventPoint> pending = new ArrayList<EventPoint>();
        for (EventPoint point : points) {
            if (toLatLng(point) != null) {
                pending.add(point);
            }
        }
        if (pending.isEmpty()) {
            callback.onMatched(0);
            return;
        }
        final ReverseGeocoder geocoder = ReverseGeocoder.getInstance();
        geocoder.setCallback(new GeoAddressCallback() {
            private int index;
            private int matched;

            @Override
            public void onReverseGeocode(Coordinate coordinate, String address) {
                if (pending.get(index).matchesAddress(address)) {
                    matched++;
                }
                index++;
                if (index < pending.size() && !activity.isFinishing()) {
                    geocoder.reverseGeocode(toLatLng(pending.get(index)));
                } else {
                    geocoder.setCallback(null);
                    callback.onMatched(matched);
                }
            }
        });
        geocoder.reverseGeocode(toLatLng(pending.get(0)));
    }

    private static LatLng toLatLng(EventPoint point) {
        if (TextUtils.isEmpty(point.latitude()) || TextUtils.isEmpty(point.longitude())) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(point.latitude()), Double.parseDouble(point.longitude()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
