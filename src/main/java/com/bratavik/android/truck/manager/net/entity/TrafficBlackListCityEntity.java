package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Cities where traffic violation queries need the extra truck data.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrafficBlackListCityEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("list")
    private List<TrafficCityEntity> mList;

    public List<TrafficCityEntity> getList() {
        return mList;
    }

    public void setList(List<TrafficCityEntity> list) {
        mList = list;
    }
}
