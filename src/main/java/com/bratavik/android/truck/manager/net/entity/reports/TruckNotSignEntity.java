/*
 * Identifies a truck by its id and its plate under the key carNumber, added on top of the shared
 * sign-summary fields. TruckNotSignResponse returns pages of these.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import org.codehaus.jackson.annotate.JsonProperty;

public class TruckNotSignEntity extends BaseSignSummaryEntity {

    @JsonProperty("truckId")
    private String mTruckId;

    /**
     * Uses the same carNumber key that TruckReportsRankingEntity maps to mTruckNumber.
     */
    @JsonProperty("carNumber")
    private String mCarNum;

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public void setCarNum(String carNum) {
        mCarNum = carNum;
    }
}
