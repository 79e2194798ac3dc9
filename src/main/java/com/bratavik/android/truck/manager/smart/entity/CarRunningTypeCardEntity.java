package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Running state card (type 4): the state of several trucks.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CarRunningTypeCardEntity extends BaseCardTypeEntity {

    @JsonProperty("content")
    private CarRunningTypeContentEntity mContent;

    public CarRunningTypeContentEntity getContent() {
        return mContent;
    }

    public void setContent(CarRunningTypeContentEntity content) {
        mContent = content;
    }
}
