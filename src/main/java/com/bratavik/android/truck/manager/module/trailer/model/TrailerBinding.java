/*
 * Jackson 1.x model that pairs a head car number and truck number with a body car number and truck
 * number, plus a status and a url; fields bind by name only, since getter and setter detection is
 * off.
 */
package com.bratavik.android.truck.manager.module.trailer.model;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerBinding {

    public static final int STATUS_ONE = 1;

    public static final int STATUS_TWO = 2;

    public static final int STATUS_THREE = 3;

    @JsonProperty("headcarno")
    public String headCarNo;

    @JsonProperty("headtrucknum")
    public String headTruckNum;

    @JsonProperty("bodycarno")
    public String bodyCarNo;

    @JsonProperty("bodytrucknum")
    public String bodyTruckNum;

    @JsonProperty("status")
    public int status;

    @JsonProperty("url")
    public String url;

    /**
     * Not annotated, yet as a public field it is still mapped by Jackson's default field detection
     * under the name selected; it starts as false.
     */
    public boolean selected = false;

}
