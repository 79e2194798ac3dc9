package com.bratavik.android.truck.manager.module.report.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Fleet mileage in a period: total mileage, trucks on duty (negative when unknown) and the points of the mileage chart.
 */
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class VehicleMileageInfoEntity {

    @JsonProperty("totalMileage")
    public String totalMileage;

    @JsonProperty("workingTruck")
    public String workingTruck;

    @JsonProperty("mileageInfoList")
    public List<MileageInfoItemEntity> mileageInfoList;
}
