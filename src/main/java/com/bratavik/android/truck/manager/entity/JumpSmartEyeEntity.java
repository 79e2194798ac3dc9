package com.bratavik.android.truck.manager.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Parameters of opening the smart-eye page.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JumpSmartEyeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("data")
    private JumpSmartEyeDataEntity mSmartEyeDataEntity;

    public JumpSmartEyeDataEntity getSmartEyeDataEntity() {
        return mSmartEyeDataEntity;
    }

    public void setSmartEyeDataEntity(JumpSmartEyeDataEntity smartEyeDataEntity) {
        mSmartEyeDataEntity = smartEyeDataEntity;
    }
}
