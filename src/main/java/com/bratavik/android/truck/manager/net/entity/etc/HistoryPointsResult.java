package com.bratavik.android.truck.manager.net.entity.etc;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The track of a truck in a period.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class HistoryPointsResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("points")
    private List<HistoryPointEntity> mHistoryPointEntityList;

    public List<HistoryPointEntity> getHistoryPointEntityList() {
        return mHistoryPointEntityList;
    }

    public void setHistoryPointEntityList(List<HistoryPointEntity> historyPointEntityList) {
        mHistoryPointEntityList = historyPointEntityList;
    }
}
