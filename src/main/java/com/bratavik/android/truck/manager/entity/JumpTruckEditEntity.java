package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Parameters of opening the truck edit page.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JumpTruckEditEntity {

    @JsonProperty("data")
    private JumpTruckEditDataEntity mJumpTruckEditDataEntity;

    public JumpTruckEditDataEntity getJumpTruckEditDataEntity() {
        return mJumpTruckEditDataEntity;
    }

    public void setJumpTruckEditDataEntity(JumpTruckEditDataEntity jumpTruckEditDataEntity) {
        mJumpTruckEditDataEntity = jumpTruckEditDataEntity;
    }
}
