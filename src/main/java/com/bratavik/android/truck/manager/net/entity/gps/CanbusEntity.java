/*
 * Holds engine readings for one truck, which Jackson fills from the JSON keys named in the
 * annotations, and turns them into display strings. Each handle method compares its field with the
 * sentinel "-1" and returns the unknown-value resource string on a match. Otherwise it inserts the
 * field into a unit-bearing resource string. The handle methods only read fields, so
 * deserialization or the setters must run first.
 */
package com.bratavik.android.truck.manager.net.entity.gps;

import android.content.Context;

import com.bratavik.android.truck.manager.R;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ECU 数据实体类
 */

public class CanbusEntity {

    // 车辆总里程数
    @JsonProperty("allMilage")
    private String mAllMileage;
    // 车辆当前转速
    @JsonProperty("engineSpeed")
    private int mEngineSpeed;
    // GPS_NO
    @JsonProperty("gpsno")
    private int mGpsNo;
    // 当前百公里油耗,车辆运行时的瞬时油耗
    @JsonProperty("tempFuelEconomy")
    private String mTempFuelEconomy;

    /**
     * Value the server sends in place of a reading. It is compared as a string, so "-1.0" or " -1"
     * does not match and would be shown as a value.
     */
    private static final String NO_VALUE = "-1";

    public String getAllMileage() {
        return mAllMileage;
    }

    public int getEngineSpeed() {
        return mEngineSpeed;
    }

    /**
     * Here the GPS number is an int, while CurrentTruckStateEntity maps the same gpsno key to a
     * String.
     */
    public int getGpsNo() {
        return mGpsNo;
    }

    public String getTempFuelEconomy() {
        return mTempFuelEconomy;
    }

    public String handleAllMileage(Context context) {
        // equals is called on the constant, so a null mAllMileage takes the else branch and is
        // formatted rather than throwing.
        if (NO_VALUE.equals(mAllMileage)) {
            return context.getString(R.string.unknow_value);
        } else {
            return context.getString(R.string.label_mileage_statistics_result, mAllMileage);
        }
    }

    public String handleEngineSpeed(Context context) {
        // The int is turned into a string before the check, so only exactly -1 counts as missing;
        // -2, for example, is formatted as a speed.
        if (NO_VALUE.equals(String.valueOf(mEngineSpeed))) {
            return context.getString(R.string.unknow_value);
        } else {
            return context.getString(R.string.label_gps_map_truck_detail_unit_rotate_speed, mEngineSpeed);
        }
    }

    public String handleTempFuelEconomy(Context context) {
        // Same sentinel rule as mileage; null also falls through to the fuel-economy formatter.
        if (NO_VALUE.equals(mTempFuelEconomy)) {
            return context.getString(R.string.unknow_value);
        } else {
            return context.getString(R.string.label_reports_oil_consumption_formatter, mTempFuelEconomy);
        }
    }

    public void setAllMileage(String allMileage) {
        mAllMileage = allMileage;
    }

    public void setEngineSpeed(int engineSpeed) {
        mEngineSpeed = engineSpeed;
    }

    public void setGpsNo(int gpsNo) {
        mGpsNo = gpsNo;
    }

    public void setTempFuelEconomy(String tempFuelEconomy) {
        mTempFuelEconomy = tempFuelEconomy;
    }
}
