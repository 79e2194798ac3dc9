// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): Baidu's network positioning is not
// available, so the client listens to the platform LocationManager (GPS and network providers), starting with the
// platform's last known fix as the SDK starts with its cached one, and hands each fix, converted to the asked
// coordinate type, to its listeners. No fix comes unless the platform gives one (under Robolectric: unless a test
// or the runner sets one). Asked for an address, a fix carries the province, city and district of the place of the
// stand-in's own table it lies in (see com.baidu.mapapi.search.geocode.Places).
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.Places;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static volatile boolean agreePrivacy;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        long interval = Math.max(1000, option.scanSpan);
        for (String provider : providers()) {
            try {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, interval, 0f, platformListener, Looper.getMainLooper());
                    final Location last = manager.getLastKnownLocation(provider);
                    if (last != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                deliver(last);
                            }
                        });
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onLocDiagnosticMessage(167, 1, "no location permission: " + e.getMessage());
                }
            }
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(platformListener);
        }
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (option.mode != LocationClientOption.LocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.mode != LocationClientOption.LocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void deliver(Location location) {
        if (!started || location == null) {
            return;
        }
        LatLng wgs84 = new LatLng(location.getLatitude(), location.getLongitude());
        LatLng point = wgs84;
        String coorType = option.coorType == null ? "gcj02" : option.coorType.toLowerCase(Locale.US);
        if ("bd09ll".equals(coorType)) {
            point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(wgs84).convert();
        } else if ("gcj02".equals(coorType)) {
            point = CoordinateConverter.wgs84ToGcj02(wgs84);
        }
        BDLocation fix = new BDLocation();
        fix.setLatitude(point.latitude);
        fix.setLongitude(point.longitude);
        fix.setCoorType(coorType);
        fix.setRadius(location.getAccuracy());
        fix.setDirection(location.getBearing());
        if (option.isNeedAltitude && location.hasAltitude()) {
            fix.setAltitude(location.getAltitude());
        }
        fix.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        fix.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime())));
        ReverseGeoCodeResult.AddressComponent place = option.isNeedAddress ? Places.of(wgs84) : null;
        if (place != null) {
            fix.setProvince(place.province);
            fix.setCity(place.city);
            fix.setDistrict(place.district);
            fix.setAddrStr(place.province + place.district);
        }
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
        if (option.onceLocation || option.scanSpan < 1000) {
            stop();
        }
    }
}
