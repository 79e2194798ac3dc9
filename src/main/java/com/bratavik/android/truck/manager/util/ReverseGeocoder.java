/*
 * Turns a coordinate into a city name through the Baidu GeoCoder held by one shared instance, and
 * reports the result's own location and city to a single GeoAddressCallback. reverseGeocode sends
 * the request, and the answer arrives later through geocodeListener. destroy frees the GeoCoder
 * and clears the field, so the next lookup builds a fresh one.
 */
package com.bratavik.android.truck.manager.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bratavik.android.truck.manager.overlay.Coordinate;
import com.bratavik.android.truck.manager.overlay.GeoAddressCallback;

public class ReverseGeocoder {

    private GeoCoder geoCoder;

    private GeoAddressCallback callback;

    private static class ReverseGeocoderHolder {
        private static final ReverseGeocoder INSTANCE = new ReverseGeocoder();
    }

    public static ReverseGeocoder getInstance() {
        return ReverseGeocoderHolder.INSTANCE;
    }

    /**
     * The listener is attached here. After destroy, a new GeoCoder is made on the next lookup.
     */
    private ReverseGeocoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geocodeListener);
    }

    public void destroy() {
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
    }

    public void setCallback(GeoAddressCallback cb) {
        callback = cb;
    }

    public void reverseGeocode(LatLng location) {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(geocodeListener);
        }
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(location));
    }

    /**
     * Forward geocoding answers are ignored; only reverse results reach the callback.
     */
    OnGetGeoCoderResultListener geocodeListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // Failed or missing results are dropped without telling the callback.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                // 详情见API搜索结果错误码表
                return;
            }
            String city = result.getAddressDetail().city;// 获取城市

            if (callback != null) {
                // The coordinate passed on comes from the result, not from the request; when the
                // result has no location, nothing is reported.
                LatLng position = result.getLocation();
                if (position != null) {
                    callback.onReverseGeocode(new Coordinate(position.latitude, position.longitude), city);
                }
            }
        }
    };
}
