// Stand-in for the Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode): Baidu's online geocoding service
// can't be reached, so a reverse geocode names the point (turned from BD-09 back to WGS-84) after the place of the
// stand-in's own table it lies in (see Places), answering with its province, city and district; RESULT_NOT_FOUND
// when it lies in none.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.Searches;
import com.baidu.mapapi.utils.CoordinateConverter;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns false for a missing option or point, or after destroy; otherwise the answer follows later. */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final OnGetGeoCoderResultListener target = listener;
        if (target != null) {
            final ReverseGeoCodeResult result = lookUp(option.location);
            Searches.deliver(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        target.onGetReverseGeoCodeResult(result);
                    }
                }
            });
        }
        return true;
    }

    private static ReverseGeoCodeResult lookUp(LatLng location) {
        ReverseGeoCodeResult.AddressComponent detail = Places.of(toWgs84(location));
        return new ReverseGeoCodeResult(detail == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                : SearchResult.ERRORNO.NO_ERROR, location, detail);
    }

    /** BD-09 back to WGS-84, by stepping the forward conversion until it lands on the point. */
    private static LatLng toWgs84(LatLng bd09) {
        double latitude = bd09.latitude;
        double longitude = bd09.longitude;
        for (int i = 0; i < 4; i++) {
            LatLng forward = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(latitude, longitude)).convert();
            latitude -= forward.latitude - bd09.latitude;
            longitude -= forward.longitude - bd09.longitude;
        }
        return new LatLng(latitude, longitude);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
