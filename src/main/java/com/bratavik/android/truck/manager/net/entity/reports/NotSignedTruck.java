/*
 * Holds a truck's id and plate number from JSON and supplies a sort key for SortUtils.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.g7pay.util.SortKeyConverter;
import com.bratavik.android.truck.manager.utils.SortUtils;

import org.codehaus.jackson.annotate.JsonProperty;

public class NotSignedTruck implements SortUtils.SortableItem {

    @JsonProperty(value = "truckId")
    private String mTruckId;

    @JsonProperty(value = "carNumber")
    private String mCarNum;

    private String mSortKey;

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public void setCarNum(String carNum) {
        this.mCarNum = carNum;
    }

    @Override
    public String getSortKey() {
        // Computes the key from the plate on the first call and caches it, so a later setCarNum
        // does not change it.
        if (mSortKey == null) {
            mSortKey = SortKeyConverter.convert(mCarNum);
        }
        return mSortKey;
    }

    @Override
    public String getGroupKey() {
        // Returns null, so these items carry no group key.
        return null;
    }

}
