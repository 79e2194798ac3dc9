/*
 * JSON model of a vehicle record. Its getters turn a null or empty field into "", so they never
 * return null. The vehicle id also has prefix, suffix and normalized views.
 */
package com.bratavik.android.truck.manager.module.violation.model;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class VehicleInfo {

    @JsonProperty("modelcode")
    public String modelCode;
    @JsonProperty("vehicle_id")
    public String vehicleId;
    @JsonProperty("drivinglicensebrand")
    public String drivingLicenseBrand;
    @JsonProperty("engine")
    public String engine;
    @JsonProperty("frame")
    public String frame;
    @JsonProperty("owner")
    public String owner;
    @JsonProperty("usenature")
    public String useNature;

    public String getDrivingLicenseBrand() {
        if (TextUtils.isEmpty(drivingLicenseBrand)) {
            return "";
        }
        return drivingLicenseBrand;
    }

    public String getVehicleIdSuffix() {
        // Drops the first character, e.g. "X123" gives "123"; a one-character id gives "".
        if (TextUtils.isEmpty(vehicleId) || vehicleId.length() < 1) {
            return "";
        }
        return vehicleId.substring(1);
    }

    /**
     * Named differently from the other getters, but follows the same rule: null or empty becomes
     * "".
     */
    public String getModelCodeOrEmpty() {
        if (TextUtils.isEmpty(modelCode)) {
            return "";
        }
        return modelCode;
    }

    public String getEngine() {
        if (TextUtils.isEmpty(engine)) {
            return "";
        }
        return engine;
    }

    public String getFrame() {
        if (TextUtils.isEmpty(frame)) {
            return "";
        }
        return frame;
    }

    public String getOwner() {
        if (TextUtils.isEmpty(owner)) {
            return "";
        }
        return owner;
    }

    public String getVehicleIdPrefix() {
        if (TextUtils.isEmpty(vehicleId)) {
            return "";
        }
        // Works on the untrimmed id, so " x1" gives " " here, while getVehicleIdNormalized gives
        // "X1".
        return vehicleId.substring(0, 1);
    }

    public String getVehicleIdNormalized() {
        if (TextUtils.isEmpty(vehicleId)) {
            return "";
        }
        // Trims, then upper-cases in the default locale, e.g. " ab12 " becomes "AB12".
        return vehicleId.trim().toUpperCase();
    }

    public String getUseNature() {
        if (TextUtils.isEmpty(useNature)) {
            return "";
        }
        return useNature;
    }

    /**
     * The only setter in the class; the matching getter is getModelCodeOrEmpty, which hides null.
     */
    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }
}
