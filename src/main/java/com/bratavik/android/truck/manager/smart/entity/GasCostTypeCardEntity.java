package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Fuel cost card (type 5): the fuel use of several trucks.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GasCostTypeCardEntity extends BaseCardTypeEntity {

    @JsonProperty("content")
    private GasCostTypeContentEntity mContent;

    public GasCostTypeContentEntity getContent() {
        return mContent;
    }

    public void setContent(GasCostTypeContentEntity content) {
        mContent = content;
    }
}
