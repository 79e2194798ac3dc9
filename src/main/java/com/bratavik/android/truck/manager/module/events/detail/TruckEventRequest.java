/*
 * Holds the truck identifiers from a request and turns them into a TruckEventQuery.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckEventRequest {

    @JsonProperty("alias")
    public String alias;

    @JsonProperty("truckId")
    public String truckId;

    @JsonProperty("gpsNo")
    public String gpsNo;

    @JsonProperty("truckNumber")
    public String truckNumber;

    /**
     * Copies four fields, renaming truckNumber to carNum and alias to aliasName. Times, mileage
     * and alarms are left at their defaults, 0 or null, so the caller must fill them in.
     */
    public TruckEventQuery toTruckEventQuery() {
        TruckEventQuery query = new TruckEventQuery();
        query.truckId = truckId;
        query.gpsNo = gpsNo;
        query.carNum = truckNumber;
        query.aliasName = alias;
        return query;
    }
}
