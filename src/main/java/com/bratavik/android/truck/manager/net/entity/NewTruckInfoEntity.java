/*
 * Truck registration details read from JSON. There are no setters, so only Jackson fills the
 * fields. Most getters replace a null or empty value with "" and write it back into the field.
 * After such a getter runs, the field is no longer null, so NON_NULL serialization writes it as ""
 * instead of leaving it out. getOwnId and getTruckId return the raw value and can return null.
 */
package com.bratavik.android.truck.manager.net.entity;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class NewTruckInfoEntity {

    @JsonProperty("carnum")
    private String truckNumber;

    @JsonProperty("carnoType")
    private String carNoType;

    @JsonProperty("carnoTypeName")
    private String carNoTypeName;

    @JsonProperty("vehicleno")
    private String vehicleNo;

    @JsonProperty("engineno")
    private String engineNo;

    @JsonProperty("modelcode")
    private String modelcode;

    @JsonProperty("typeId")
    private String mTypeId;

    @JsonProperty("brand")
    private String brand;

    @JsonProperty("model")
    private String model;

    @JsonProperty("runcert")
    private String runcert;

    @JsonProperty("drivinglicensebrand")
    private String drivinglicensebrand;

    @JsonProperty("owner")
    private String owner;

    @JsonProperty("ownId")
    private String ownId;

    @JsonProperty("truckId")
    private String truckId;

    @JsonProperty("usenature")
    private String usenature;

    @JsonProperty("queryAreaCode")
    private String queryCityCode;

    @JsonProperty("isNewType")
    private int isNewType;

    @JsonProperty("type")
    private String type;

    // The getters below replace an empty value with "" and keep it in the field
    public String getCarNoType() {
        if (TextUtils.isEmpty(carNoType)) {
            carNoType = "";
        }
        return carNoType;
    }

    public String getCarNoTypeName() {
        if (TextUtils.isEmpty(carNoTypeName)) {
            carNoTypeName = "";
        }
        return carNoTypeName;
    }

    public String getDrivinglicensebrand() {
        if (TextUtils.isEmpty(drivinglicensebrand)) {
            drivinglicensebrand = "";
        }
        return drivinglicensebrand;
    }

    public String getEngineNo() {
        if (TextUtils.isEmpty(engineNo)) {
            engineNo = "";
        }
        return engineNo;
    }

    public String getModelcode() {
        if (TextUtils.isEmpty(modelcode)) {
            modelcode = "";
        }
        return modelcode;
    }

    /**
     * Not normalized: this can return null.
     */
    public String getOwnId() {
        return ownId;
    }

    public String getOwner() {
        if (TextUtils.isEmpty(owner)) {
            owner = "";
        }
        return owner;
    }

    public String getRuncert() {
        // Besides null or empty, any value starting with "0" is cleared. For example, "0123"
        // becomes "" and stays "", while "A012" is kept as it is.
        if (TextUtils.isEmpty(runcert) || runcert.startsWith("0")) {
            runcert = "";
        }
        return runcert;
    }

    /**
     * Not normalized: this can return null.
     */
    public String getTruckId() {
        return truckId;
    }

    public String getTruckNumber() {
        if (TextUtils.isEmpty(truckNumber)) {
            truckNumber = "";
        }
        return truckNumber;
    }

    public String getUsenature() {
        if (TextUtils.isEmpty(usenature)) {
            usenature = "";
        }
        return usenature;
    }

    public String getVehicleNo() {
        if (TextUtils.isEmpty(vehicleNo)) {
            vehicleNo = "";
        }
        return vehicleNo;
    }

}
