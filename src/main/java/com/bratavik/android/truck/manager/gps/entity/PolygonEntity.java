/*
 * Turns a fence outline, stored as one string of "lng,lat" pairs joined by ";", into a list of
 * Baidu map LatLng points.
 */
package com.bratavik.android.truck.manager.gps.entity;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PolygonEntity {

    /**
     * 多边形点
     */
    @JsonProperty("lngLats")
    private String mPoints;

    /**
     * Builds a new list on each call: "116.3,39.9;116.4,40.0" gives LatLng(39.9, 116.3) then
     * LatLng(40.0, 116.4), latitude first as LatLng expects. Returns null, not an empty list, when
     * the string is null or empty.
     */
    public List<LatLng> genPolygonPoints() {
        if (!TextUtils.isEmpty(mPoints)) {
            List<LatLng> result = new ArrayList<LatLng>();
            String polygonStrs[] = mPoints.split(";");
            double lng = 0d;
            double lat = 0d;
            for (String polygon : polygonStrs) {
                // A pair with no comma makes split -1, and substring then throws.
                int split = polygon.indexOf(",");
                lng = Double.valueOf(polygon.substring(0, split));
                lat = Double.valueOf(polygon.substring(split + 1, polygon.length()));
                result.add(new LatLng(lat, lng));
            }
            return result;
        }
        return null;
    }
}
