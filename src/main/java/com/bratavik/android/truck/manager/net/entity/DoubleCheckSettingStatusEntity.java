/*
 * Holds an equipment code and its double validation setting from JSON, both as plain strings.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DoubleCheckSettingStatusEntity {
    @JsonProperty("equipmentCode")
    private String mEquipmentCode;

    /**
     * The doubleValidation value is kept as the raw string. Nothing here parses it or checks its
     * range, so callers have to compare the exact text.
     */
    @JsonProperty("doubleValidation")
    private String mSettingStatus;

    public String getEquipmentCode() {
        return mEquipmentCode;
    }

    public String getSettingStatus() {
        return mSettingStatus;
    }

    public void setEquipmentCode(final String equipmentCode) {
        mEquipmentCode = equipmentCode;
    }

    public void setSettingStatus(final String settingStatus) {
        mSettingStatus = settingStatus;
    }
}
