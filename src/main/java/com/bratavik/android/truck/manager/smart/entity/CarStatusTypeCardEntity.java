package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Truck status card (type 11): status, fuel, alarms and expiring items of one truck.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CarStatusTypeCardEntity extends BaseCardTypeEntity {

    @JsonProperty("content")
    private CarStatusTypeContentEntity mContent;

    public CarStatusTypeContentEntity getContent() {
        return mContent;
    }

    public void setContent(CarStatusTypeContentEntity content) {
        mContent = content;
    }
}
