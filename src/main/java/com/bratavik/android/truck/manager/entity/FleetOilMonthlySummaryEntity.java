/*
 * Carries a fleet's monthly oil figures to and from JSON: total and average consumption as
 * strings, an int timestamp, and a nested TruckMaxAvgOil with its own consumption strings, carnum
 * and truck id. On the outer class Jackson maps the annotated package-private fields directly with
 * getter and setter detection off, and null fields are skipped on output.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * 车队的能耗信息
 *
 */
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = Inclusion.NON_NULL)
public class FleetOilMonthlySummaryEntity {

    /**
     * Filled from the JSON key truckMaxOilConsumption. It stays null when that key is absent, and
     * is then left out on output.
     */
    @JsonProperty("truckMaxOilConsumption")
    TruckMaxAvgOil mMaxAvgOilEntity;

    @JsonProperty("oilConsumption")
    String mAllOil;

    @JsonProperty("avgOilConsumption")
    String mAvgOil;

    /**
     * Defaults to 0 when the key is absent. As a primitive it is always written out, even under
     * NON_NULL.
     */
    @JsonProperty("timestamp")
    int mTimestamp;

    public String getAllOil() {
        return mAllOil;
    }

    public String getAvgOil() {
        return mAvgOil;
    }


    public TruckMaxAvgOil getMaxAvgOilEntity() {
        return mMaxAvgOilEntity;
    }


    public int getTimestamp() {
        return mTimestamp;
    }

    public void setAllOil(String allOil) {
        mAllOil = allOil;
    }

    public void setAvgOil(String avgOil) {
        mAvgOil = avgOil;
    }

    public void setMaxAvgOilEntity(TruckMaxAvgOil maxAvgOilEntity) {
        mMaxAvgOilEntity = maxAvgOilEntity;
    }

    public void setTimestamp(int timestamp) {
        mTimestamp = timestamp;
    }

    /**
     * Static, so Jackson can build it on its own through the implicit no-argument constructor. It
     * carries no JsonAutoDetect or JsonSerialize settings of its own.
     */
    public static class TruckMaxAvgOil {
        @JsonProperty("avgOilConsumption")
        String mMaxAvgOil;

        @JsonProperty("oilConsumption")
        String mMaxAllOil;

        @JsonProperty("carnum")
        String mCarnum;

        @JsonProperty("truckId")
        String mTruckId;

        public String getCarnum() {
            return mCarnum;
        }

        public String getMaxAllOil() {
            return mMaxAllOil;
        }

        public String getMaxAvgOil() {
            return mMaxAvgOil;
        }

        public String getTruckId() {
            return mTruckId;
        }

        public void setCarnum(String carnum) {
            mCarnum = carnum;
        }

        public void setMaxAllOil(String maxAllOil) {
            mMaxAllOil = maxAllOil;
        }

        public void setMaxAvgOil(String maxAvgOil) {
            mMaxAvgOil = maxAvgOil;
        }

        public void setTruckId(String truckId) {
            mTruckId = truckId;
        }
    }
}
