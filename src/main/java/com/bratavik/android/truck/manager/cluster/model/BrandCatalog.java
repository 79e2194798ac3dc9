/*
 * Holds a location record (province, city, district, address and a latitude/longitude pair) that
 * Jackson reads and writes through its annotated public fields. It also turns that pair into the
 * cluster GeoPoint or the overlay Coordinate type.
 */
package com.bratavik.android.truck.manager.cluster.model;

import java.io.Serializable;

import com.bratavik.android.truck.manager.cluster.GeoPoint;
import com.bratavik.android.truck.manager.overlay.Coordinate;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Getters and setters are hidden from Jackson, so getLatitude and getLongitude add no extra JSON
 * properties. Null strings are left out of the output, but the two primitive doubles are always
 * written.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BrandCatalog implements Serializable{
    private static final long serialVersionUID = 1L;
    @JsonProperty("province")
    public String province;
    @JsonProperty("city")
    public String city;
    @JsonProperty("latitude")
    public double latitude;
    @JsonProperty("longitude")
    public double longitude;
    @JsonProperty("district")
    public String district;
    @JsonProperty("address")
    public String address;
    @JsonIgnore
    public String displayName;
    @JsonIgnore
    public String remark;
    
    /**
     * Gives Jackson an instance to fill; latitude and longitude stay 0.0 until they are set.
     */
    public BrandCatalog() {
        super();
    }

    public BrandCatalog(String province, String city, double latitude,
            double longitude) {
        super();
        this.province = province;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }
    
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Each conversion builds a new object from the current field values, so later edits to this
     * record do not reach objects returned earlier.
     */
    public GeoPoint toGeoPoint() {
        return new GeoPoint(latitude, longitude);
    }

    public Coordinate toCoordinate() {
        return new Coordinate(latitude, longitude);
    }
    
}
