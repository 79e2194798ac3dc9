/*
 * A latitude/longitude pair that Jackson reads and writes only through its two annotated public
 * fields; BrandCatalog converts to this type.
 */
package com.bratavik.android.truck.manager.overlay;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 地理坐标点
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Coordinate implements Serializable {
    private static final long serialVersionUID = 1L;
    @JsonProperty("latitude")
    public double latitude;
    @JsonProperty("longitude")
    public double longitude;

    /**
     * Jackson builds objects through this constructor; both coordinates are 0.0 until they are
     * assigned.
     */
    public Coordinate(){};
    
    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
