/*
 * Holds a truck's average and total fuel consumption as strings from JSON and formats each for
 * display, turning the server's sentinels into messages.
 */
package com.bratavik.android.truck.manager.net.entity.gps;

import android.content.Context;

import com.bratavik.android.truck.manager.R;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 车辆油耗信息实体类
 */

public class TruckOilInfoEntity {

    // 平均耗油量，即平均油耗
    @JsonProperty("avgOilConsumption")
    private String mAvgOilConsumption;
    // 总耗油量
    @JsonProperty("oilConsumption")
    private String mOilConsumption;

    /**
     * Compared as strings, so only exactly "-2" is caught; "-2.0" would be formatted as a value.
     */
    private static final String MILEAGE_SHORT = "-2";

    private static final String NO_VALUE = "-1";

    public String getAvgOilConsumption() {
        return mAvgOilConsumption;
    }

    public String getOilConsumption() {
        return mOilConsumption;
    }

    /**
     * Checks "-2" first for too little data, then "-1" for no data. Any other string, null
     * included, goes into the consumption formatter unchanged, so "8.5" shows as 8.5.
     */
    public String handleAvgOilConsumption(Context context) {
        if (MILEAGE_SHORT.equals(mAvgOilConsumption)) {
            return context.getString(R.string.mileage_short);
        } else if (NO_VALUE.equals(mAvgOilConsumption)) {
            return context.getString(R.string.unknow_value);
        } else {
            return context.getString(R.string.label_reports_oil_consumption_formatter, mAvgOilConsumption);
        }
    }

    /**
     * Only "-1" is special here. This method has no short-data branch, so "-2" is formatted as a
     * volume.
     */
    public String handleOilConsumption(Context context) {
        if (NO_VALUE.equals(mOilConsumption)) {
            return context.getString(R.string.unknow_value);
        } else {
            return context.getString(R.string.label_reports_oil_volume_formatter, mOilConsumption);
        }
    }

    public void setAvgOilConsumption(String avgOilConsumption) {
        mAvgOilConsumption = avgOilConsumption;
    }

    public void setOilConsumption(String oilConsumption) {
        mOilConsumption = oilConsumption;
    }

}
