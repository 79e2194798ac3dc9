/*
 * Carries three int values that Jackson binds only through the public annotated fields, since
 * getter and setter detection is switched off; being primitives, none is ever dropped by NON_NULL.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class VehicleBriefingEntity {

    @JsonProperty("workingTruck")
    public int workingTruck;

    @JsonProperty("hasExpireTruck")
    public int hasExpireTruck;

    @JsonProperty("hasEms")
    public int hasEms;

    /**
     * True only for exactly 1; 0, 2 or -1 all give false.
     */
    public boolean hasEms() {
        return hasEms == 1;
    }

    public boolean hasExpireTruck() {
        return hasExpireTruck == 1;
    }
}
