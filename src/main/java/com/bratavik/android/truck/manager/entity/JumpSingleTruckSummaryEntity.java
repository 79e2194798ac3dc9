package com.bratavik.android.truck.manager.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Parameters of opening a truck summary.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JumpSingleTruckSummaryEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("data")
    private JumpSingleTruckSummaryDataEntity mEntity;

    public JumpSingleTruckSummaryDataEntity getEntity() {
        return mEntity;
    }

    public void setEntity(JumpSingleTruckSummaryDataEntity entity) {
        mEntity = entity;
    }
}
