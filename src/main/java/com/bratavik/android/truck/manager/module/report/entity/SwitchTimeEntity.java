package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The announcement "setting" block: seconds between two carousel pages.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility =
        JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SwitchTimeEntity {

    @JsonProperty("switchTime")
    private int mSwitchTime;

    public int getSwitchTime() {
        return mSwitchTime;
    }

    public void setSwitchTime(int switchTime) {
        mSwitchTime = switchTime;
    }
}
