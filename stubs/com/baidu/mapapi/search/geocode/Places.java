// Part of the stand-in for the Baidu location and search SDKs: Baidu's address service can't be reached, so the
// location client and the reverse geocoder name a point after the nearest place of this small table of their own
// (the cities of the app's area table, assets/area_list.txt), when it lies within RADIUS_METERS of it; the
// suggestion search finds its cities and districts by name.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public final class Places {

    /** How far from a place's centre a point still belongs to it. */
    private static final double RADIUS_METERS = 100_000;

    /** Province, city, district and the district's centre (WGS-84). */
    private static final Object[][] PLACES = {
            {"北京市", "北京市", "东城区", 39.917, 116.416},
            {"上海市", "上海市", "黄浦区", 31.231, 121.484},
            {"四川省", "成都市", "锦江区", 30.657, 104.081},
            {"四川省", "成都市", "青羊区", 30.674, 104.062},
            {"四川省", "成都市", "金牛区", 30.691, 104.052},
            {"四川省", "成都市", "武侯区", 30.642, 104.043},
            {"四川省", "成都市", "成华区", 30.660, 104.102},
    };

    private Places() {
    }

    /** The address of the place a WGS-84 point lies in (its street unknown), or null when it lies in none. */
    public static ReverseGeoCodeResult.AddressComponent of(LatLng wgs84) {
        Object[] nearest = null;
        double nearestDistance = RADIUS_METERS;
        for (Object[] place : PLACES) {
            double distance = DistanceUtil.getDistance(wgs84, new LatLng((Double) place[3], (Double) place[4]));
            if (distance <= nearestDistance) {
                nearest = place;
                nearestDistance = distance;
            }
        }
        if (nearest == null) {
            return null;
        }
        ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
        address.province = (String) nearest[0];
        address.city = (String) nearest[1];
        address.district = (String) nearest[2];
        return address;
    }

    /**
     * The cities and districts whose name holds the keyword (成都: 成都市, then its districts), each as its
     * name, province, city, district ("" for a city) and WGS-84 centre; a city's centre is its first district's.
     */
    public static java.util.List<Object[]> named(String keyword) {
        java.util.List<Object[]> found = new java.util.ArrayList<>();
        java.util.Set<String> cities = new java.util.HashSet<>();
        for (Object[] place : PLACES) {
            LatLng centre = new LatLng((Double) place[3], (Double) place[4]);
            boolean city = ((String) place[1]).contains(keyword);
            if (city && cities.add((String) place[1])) {
                found.add(new Object[] {place[1], place[0], place[1], "", centre});
            }
            if (city || ((String) place[2]).contains(keyword)) {
                found.add(new Object[] {place[2], place[0], place[1], place[2], centre});
            }
        }
        return found;
    }
}
