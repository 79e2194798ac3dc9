/*
 * Represents a truck listed as not signed in, and makes it sortable for NameSortUtil by deriving a
 * sort key from its plate number.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import com.bratavik.android.truck.manager.util.NameSortUtil;
import com.bratavik.android.truck.manager.util.SortLetterUtils;

import org.codehaus.jackson.annotate.JsonProperty;

public class NotSignedTruck implements NameSortUtil.Sortable {

    @JsonProperty("truckId")
    private String mTruckId;

    @JsonProperty("carNumber")
    private String mCarNum;
    private String mSortKey; // 排序用键值

    public String getCarNum() {
        return mCarNum;
    }

    @Override
    public String getGroupKey() {
        // Always null, so these items carry no group key.
        return null;
    }

    @Override
    public String getSortKey() {
        // The key is computed once from mCarNum and then cached, so a later setCarNum does not
        // refresh it. If the helper returns null, the lookup runs again on every call.
        if (mSortKey == null) {
            mSortKey = SortLetterUtils.getIndexLetter(mCarNum);
        }
        return mSortKey;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setCarNum(String carNum) {
        mCarNum = carNum;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }
}
