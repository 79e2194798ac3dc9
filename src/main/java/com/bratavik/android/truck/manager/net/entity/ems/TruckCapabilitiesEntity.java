/*
 * Records which capabilities one truck reports, as a list of strings, and answers whether "ems" is
 * among them. It is Serializable, so an instance can be stored together with its cache time.
 */
package com.bratavik.android.truck.manager.net.entity.ems;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckCapabilitiesEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String CAPABILITY_EMS = "ems";

    @JsonProperty("truckId")
    public String truckId;

    /**
     * The list is null when the key is missing; hasEmsDevice treats that case as "no ems".
     */
    @JsonProperty("capabilities")
    public List<String> capabilities;

    @JsonProperty("orgcode")
    public String orgcode;

    @JsonProperty("truckno")
    public String truckNo;

    public long cacheTimeInSeconds;

    /**
     * The check is null-safe and matches exactly and case-sensitively. For example, ["gps","ems"]
     * gives true, while ["EMS"] or a null list gives false.
     */
    public boolean hasEmsDevice() {
        return capabilities != null && capabilities.contains(CAPABILITY_EMS);
    }

    @Override
    public String toString() {
        // Leaves out orgcode and truckNo, so a log line shows only the id, the capabilities and
        // the cache time.
        return "{" + "truckId='" + truckId + '\'' + ", capabilities=" + capabilities + ", cacheTimeInSeconds="
                + cacheTimeInSeconds + '}';
    }
}
