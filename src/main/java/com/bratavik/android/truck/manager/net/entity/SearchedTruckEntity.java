/*
 * Holds one truck from a search result. Jackson binds its public fields straight from the named
 * JSON keys.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SearchedTruckEntity {

    @JsonIgnore
    public transient int exceptionCode;

    @JsonProperty("truckid")
    public String truckId;

    @JsonProperty("aliasname")
    public String alias;

    @JsonProperty("gpsno")
    public int gpsNo;

    @JsonProperty("drivername")
    public String driverName;

    @JsonProperty("carnum")
    public String carNumber;

    @JsonProperty("servEndtime")
    public int serverEndTime;

    @JsonProperty("serviceType")
    public int serviceType;

    /**
     * Kept as the int received; no boolean conversion happens here.
     */
    @JsonProperty("isExpired")
    public int isExpired;

    @JsonProperty("restDays")
    public int restDays;

    @JsonProperty("projectType")
    public int projectType;

    @JsonProperty("projectName")
    public String projectName;
}
