/*
 * Holds one mileage value in kilometres from JSON and turns it into a display string, mapping the
 * sentinels -2 and -1 to messages.
 */
package com.bratavik.android.truck.manager.net.entity.gps;

import android.content.Context;

import com.bratavik.android.truck.manager.R;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 里程数实体类
 */

public class MileageEntity {

    // 车辆里程 单位: km, -1:无数据 -2:数据不足
    @JsonProperty("mileage")
    private float mMileage;

    private static final float MILEAGE_SHORT = -2f;

    private static final float NO_VALUE = -1f;

    private static final String ZERO = "0";

    private static final int UNIT_TEN_THOUSAND = 10000;

    public float getMileage() {
        return mMileage;
    }

    /**
     * Checks run in order. -2 gives the short-data text. Values above 10000 are divided, so 25000
     * shows as 2.5 in the ten-thousand unit. Exactly 0 uses the report formatter with "0". Any
     * other value above -1, such as 12.5 or 10000 itself, is shown as is. -1 and anything below it
     * become unknown.
     */
    public String handleValue(Context context) {
        if (mMileage == MILEAGE_SHORT) {
            return context.getString(R.string.mileage_short);
        } else if (mMileage > UNIT_TEN_THOUSAND) {
            return context.getString(R.string.label_gps_map_truck_detail_unit_mileage_ten_thousand, mMileage
                    / UNIT_TEN_THOUSAND);
        } else if (mMileage == 0) {
            return context.getString(R.string.label_reports_mileage_formatter, ZERO);
        } else if (mMileage > NO_VALUE) {
            return context.getString(R.string.label_gps_map_truck_detail_unit_mileage, String.valueOf(mMileage));
        } else {
            return context.getString(R.string.unknow_value);
        }
    }

    public void setMileage(float mileage) {
        mMileage = mileage;
    }

}
