/*
 * Holds one station of the nearby list that fetchNearbyList delivers: fields mapped from JSON plus
 * priceRank, sortScore and pending, which JSON ignores. filterNearby cuts a list down to its
 * leading run of stations closer than MAX_DISTANCE, and GasStationComparator sorts ascending by
 * distance or by sortScore. Because filterNearby stops at the first far station, it keeps every
 * near station only when the list is already sorted by distance, for example with new
 * GasStationComparator(true).
 */
package com.bratavik.android.truck.manager.module.fuelmap.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 加油站信息
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GasStationEntity implements TypeCodes, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The cutoff for filterNearby; a station at exactly this distance counts as far.
     */
    private static final int MAX_DISTANCE = 20000;

    /**
     * Starts as an empty string, so it is not null when the JSON has no id.
     */
    @JsonProperty("id")
    public String id = "";

    @JsonProperty("name")
    public String name;

    @JsonProperty("longitude")
    public double longitude;

    @JsonProperty("latitude")
    public double latitude;

    @JsonProperty("address")
    public String address;

    @JsonProperty("distance")
    public double distance;

    @JsonProperty("brand_code")
    public int brandCode;

    @JsonProperty("brand_name")
    public String brandName;

    @JsonProperty("phone")
    public String phone;

    @JsonProperty("price_data")
    public List<GasInfo> priceData;

    @JsonIgnore
    public double priceRank;

    @JsonIgnore
    public double sortScore;

    @JsonProperty("url")
    public String url;

    /**
     * Both transient and ignored by JSON, so it is lost in Java serialization and comes back
     * false.
     */
    @JsonIgnore
    public transient boolean pending;


    /**
     * Despite the NonNull annotation, a null list is handled and gives a new empty list.
     */
    public static List<GasStationEntity> filterNearby(@NonNull List<GasStationEntity> originList) {
        if (null == originList || originList.isEmpty()) {
            return new ArrayList<>();
        }
        int pos = 0;
        // Counts the leading entries up to the first one whose distance is at or over
        // MAX_DISTANCE. Distances 500, 8000, 25000, 900 give pos 2, so the later 900 entry is
        // dropped as well.
        for (GasStationEntity entity : originList) {
            if (entity.distance >= MAX_DISTANCE) {
                break;
            } else {
                pos++;
            }
        }
        // When nothing is near, a fresh list is returned instead of an empty view of the original.
        if (0 >= pos) {//没有近距离的
            return new ArrayList<>();
        }

        // subList is a view backed by originList, so writes through it reach the original, and
        // structural changes to the original afterwards invalidate it.
        return originList.subList(0, pos);
    }


    /**
     * Sorts ascending on one field chosen at construction: distance when byDistance is true,
     * sortScore otherwise.
     */
    public static class GasStationComparator implements Comparator<GasStationEntity> {

        boolean byDistance;

        public GasStationComparator(boolean isDistance) {
            this.byDistance = isDistance;
        }

        @Override
        public int compare(GasStationEntity lValue, GasStationEntity rValue) {
            if (byDistance) {
                return Double.compare(lValue.distance, rValue.distance);
            } else {
                // A lower sortScore sorts first.
                return Double.compare(lValue.sortScore, rValue.sortScore);
            }
        }
    }

    @Override
    public String toString() {
        return "GasStationEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
