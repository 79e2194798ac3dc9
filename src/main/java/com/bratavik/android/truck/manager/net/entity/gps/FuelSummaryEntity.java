/*
 * Holds a truck's refuel and fuel-loss counts and totals, plus average consumption, all as whole
 * numbers read from JSON, with one helper that formats text for display.
 */
package com.bratavik.android.truck.manager.net.entity.gps;

import android.content.Context;

import com.bratavik.android.truck.manager.R;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 车辆油量汇总实体类
 */

public class FuelSummaryEntity {

    // 加油次数
    @JsonProperty("add_oil_times")
    private int mAddOilTimes;
    // 加油量
    @JsonProperty("add_oil_total")
    private int mAddOilTotal;
    // 平均油耗
    @JsonProperty("avg_oil")
    private int mAvgOil;
    // 漏油次数
    @JsonProperty("lost_oil_times")
    private int mLostOilTimes;
    // 漏油量
    @JsonProperty("lost_oil_total")
    private int mLostOilTotal;

    public int getAddOilTimes() {
        return mAddOilTimes;
    }

    public int getAddOilTotal() {
        return mAddOilTotal;
    }

    /**
     * Average consumption is an int, so it carries no fractional part.
     */
    public int getAvgOil() {
        return mAvgOil;
    }

    public int getLostOilTimes() {
        return mLostOilTimes;
    }

    public int getLostOilTotal() {
        return mLostOilTotal;
    }

    /**
     * Uses none of the fields. The caller passes the text, for example
     * String.valueOf(getAddOilTimes()), and it is inserted into the event-count resource string,
     * so the unit shown comes from that resource and not from the field.
     */
    public String handleValue(Context context, String value) {
        return context.getString(R.string.label_reports_event_count_formatter, value);
    }

    public void setAddOilTimes(int addOilTimes) {
        mAddOilTimes = addOilTimes;
    }

    public void setAddOilTotal(int addOilTotal) {
        mAddOilTotal = addOilTotal;
    }

    public void setAvgOil(int avgOil) {
        mAvgOil = avgOil;
    }

    public void setLostOilTimes(int lostOilTimes) {
        mLostOilTimes = lostOilTimes;
    }

    public void setLostOilTotal(int lostOilTotal) {
        mLostOilTotal = lostOilTotal;
    }

}
