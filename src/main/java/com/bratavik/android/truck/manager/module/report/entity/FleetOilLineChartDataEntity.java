/*
 * Holds a fleet-wide oil consumption payload for a line chart: a total, an average and a list of
 * time-stamped points, each point held in the nested FleetOilListData. Jackson reads and writes
 * the annotated private fields directly, because getter and setter auto-detection is switched off,
 * so the JSON names come only from the @JsonProperty values. Null fields are left out when
 * written, but the primitive fields of each point can never be null, so they are always written.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FleetOilLineChartDataEntity {

    /**
     * The total and the average arrive as strings, so any numeric use needs parsing by the caller.
     */
    @JsonProperty(value = "oilConsumption")
    private String mAllOil;

    @JsonProperty(value = "avgOilConsumption")
    private String mAvgOil;

    @JsonProperty(value = "list")
    private List<FleetOilListData> mOilConsumptionList;

    public String getAllOil() {
        return mAllOil;
    }

    public String getAvgOil() {
        return mAvgOil;
    }

    public List<FleetOilListData> getOilConsumptionList() {
        return mOilConsumptionList;
    }

    public void setAllOil(String allOil) {
        mAllOil = allOil;
    }

    public void setAvgOil(String avgOil) {
        mAvgOil = avgOil;
    }

    public void setOilConsumptionList(List<FleetOilListData> oilConsumptionList) {
        mOilConsumptionList = oilConsumptionList;
    }

    /**
     * One chart point. The JSON key "timeFormat" is read into an int here, while OilPointEntity
     * reads the same key into a String.
     */
    public static class FleetOilListData {

        @JsonProperty(value = "oilConsumption")
        private String mOilConsumption;

        @JsonProperty(value = "timeFormat")
        private int mTimeFormat;

        @JsonProperty(value = "timestamp")
        private long mTimestamp;

        public String getOilConsumption() {
            return mOilConsumption;
        }

        public int getTimeFormat() {
            return mTimeFormat;
        }

        public long getTimestamp() {
            return mTimestamp;
        }

        public void setOilConsumption(String oilConsumption) {
            mOilConsumption = oilConsumption;
        }

        public void setTimeFormat(int timeFormat) {
            mTimeFormat = timeFormat;
        }

        public void setTimestamp(long timestamp) {
            mTimestamp = timestamp;
        }
    }
}
