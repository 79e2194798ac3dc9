package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Security card (type 8): the security state of several trucks.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CarSecurityTypeCardEntity extends BaseCardTypeEntity {

    @JsonProperty("content")
    private CarSecurityTypeContentEntity mContent;

    public CarSecurityTypeContentEntity getContent() {
        return mContent;
    }

    public void setContent(CarSecurityTypeContentEntity content) {
        mContent = content;
    }
}
