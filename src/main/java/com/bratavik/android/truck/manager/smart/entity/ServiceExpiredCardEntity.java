package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Service expiry card (type 10): the trucks whose service ends soon or has ended.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ServiceExpiredCardEntity extends BaseCardTypeEntity {

    @JsonProperty("content")
    private CarServiceExpiredContentEntity mContent;

    public CarServiceExpiredContentEntity getContent() {
        return mContent;
    }

    public void setContent(CarServiceExpiredContentEntity content) {
        mContent = content;
    }
}
