// Stand-in for the Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode): Baidu's online geocoding service
// can't be reached, so a reverse geocode asks the platform's android.location.Geocoder for the address of the point
// (turned from BD-09 back to WGS-84) and answers with its province, city, district and street; RESULT_NOT_FOUND
// when the platform has no geocoder or no address for the point, NETWORK_ERROR when its service fails.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.Searches;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.io.IOException;
import java.util.List;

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
            // The platform geocoder blocks on its service: it is asked off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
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
            }, "GeoCoder").start();
        }
        return true;
    }

    private static ReverseGeoCodeResult lookUp(LatLng location) {
        Context context = SDKInitializer.getContext();
        if (context == null || !Geocoder.isPresent()) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, location, null);
        }
        LatLng wgs84 = toWgs84(location);
        List<Address> addresses;
        try {
            addresses = new Geocoder(context).getFromLocation(wgs84.latitude, wgs84.longitude, 1);
        } catch (IOException | IllegalArgumentException e) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, location, null);
        }
        if (addresses == null || addresses.isEmpty()) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, location, null);
        }
        Address address = addresses.get(0);
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = address.getAdminArea();
        // A municipality (Beijing, Shanghai...) is its own province: the platform may give no locality for it.
        detail.city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
        detail.district = address.getSubLocality();
        detail.street = address.getThoroughfare();
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, location, detail);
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
