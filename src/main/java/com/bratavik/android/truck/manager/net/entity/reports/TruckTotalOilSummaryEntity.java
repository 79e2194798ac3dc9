package com.bratavik.android.truck.manager.net.entity.reports;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Total oil consumption of one truck in a period.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckTotalOilSummaryEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("totalOilConsumption")
    private String mTotalOilConsumption;

    public String getTotalOilConsumption() {
        return mTotalOilConsumption;
    }

    public void setTotalOilConsumption(String totalOilConsumption) {
        mTotalOilConsumption = totalOilConsumption;
    }
}
