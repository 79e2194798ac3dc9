/*
 * Jackson model of a mileage reply: the base response plus a data object holding per-truck mileage
 * entries and a fleet total.
 */
package com.bratavik.android.truck.manager.module.myteam.model;

import com.bratavik.android.truck.manager.net.entity.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 里程响应
 */
public class TeamMileageResponse extends BaseResponse {

    @JsonProperty("data")
    MileageSummary data;

    public MileageSummary getData() {
        return data;
    }

    public static final class MileageSummary {

        @JsonProperty("result")
        List<TruckMileage> truckMileages;

        @JsonProperty("totalMileage")
        float totalMileage;

        /**
         * Not read from or written to JSON, so it is purely local state and starts out false.
         */
        @JsonIgnore
        boolean checked;

        public List<TruckMileage> getTruckMileages() {
            // A missing result list yields a fresh empty list, so callers can iterate without null
            // checks, but adding to that list does not change the summary.
            return truckMileages == null ? new ArrayList<TruckMileage>() : truckMileages;
        }

        /**
         * Stored as float and widened to double on return.
         */
        public double getTotalMileage() {
            return totalMileage;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static final class TruckMileage {
        @JsonProperty("truckid")
        public String truckId;

        /**
         * Kept as the raw JSON string; nothing here parses it into a number.
         */
        @JsonProperty("mileage")
        public String mileage;

    }
}
