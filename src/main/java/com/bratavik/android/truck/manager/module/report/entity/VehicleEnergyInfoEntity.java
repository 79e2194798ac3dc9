/*
 * Holds six energy and time figures as Strings that Jackson binds only through the public
 * annotated fields, since getter and setter detection is off; when written back, NON_NULL leaves
 * out any field that is still null.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class VehicleEnergyInfoEntity {
    @JsonProperty("normalTime")
    public String normalTime;
    @JsonProperty("idlingTime")
    public String idlingTime;
    @JsonProperty("idlingEnergyPercent")
    public String idlingEnergyPercent;
    @JsonProperty("idlingEnergy")
    public String idlingEnergy;
    @JsonProperty("per100Energy")
    public String per100Energy;
    @JsonProperty("totalEnergy")
    public String totalEnergy;
}
