package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Traffic violation summaries of the trucks.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckSummaryViolationListEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("list")
    private List<TruckSummaryViolationEntity> mList;

    public List<TruckSummaryViolationEntity> getList() {
        return mList;
    }

    public void setList(List<TruckSummaryViolationEntity> list) {
        mList = list;
    }
}
