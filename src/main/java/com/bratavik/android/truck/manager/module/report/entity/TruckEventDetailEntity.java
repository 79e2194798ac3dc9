/*
 * Pairs a list of TruckEventDetailItemEntity records under "result" with a ScrollParamsEntity
 * under "scrollParams", both from the same JSON response. Either may be null when its key is
 * missing, and nulls are skipped when this object is written back to JSON.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckEventDetailEntity {

    @JsonProperty("result")
    private List<TruckEventDetailItemEntity> result;

    @JsonProperty("scrollParams")
    private ScrollParamsEntity scrollParams;

    public List<TruckEventDetailItemEntity> getResult() {
        return result;
    }

    public ScrollParamsEntity getScrollParams() {
        return scrollParams;
    }

    public void setResult(List<TruckEventDetailItemEntity> result) {
        this.result = result;
    }

    public void setScrollParams(ScrollParamsEntity scrollParams) {
        this.scrollParams = scrollParams;
    }

}
