package com.bratavik.android.truck.manager.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Parameters of opening the ETC map: the id of the trip detail.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EtcMapDetailIdEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("detailId")
    private String mDetailId;

    public String getDetailId() {
        return mDetailId;
    }

    public void setDetailId(String detailId) {
        mDetailId = detailId;
    }
}
