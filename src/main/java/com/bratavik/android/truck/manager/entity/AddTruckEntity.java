/*
 * Holds a truck's car number and truck id under the JSON keys "carNum" and "truckid", on top of
 * whatever BackTypeEntity supplies.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Getter and setter detection is off, so Jackson maps only the annotated fields, and any field
 * left null is dropped from the output.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AddTruckEntity extends BackTypeEntity {

    @JsonProperty("carNum")
    private String mCarNumber;

    @JsonProperty("truckid")
    private String mTruckId;

    public String getCarNumber() {
        return mCarNumber;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setCarNumber(String carNumber) {
        mCarNumber = carNumber;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

}
