package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Combined service card (type 7): the services of several trucks and their state.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CombinedServiceCardEntity extends BaseCardTypeEntity {

    @JsonProperty("content")
    private CombinedServiceContentEntity mContent;

    public CombinedServiceContentEntity getContent() {
        return mContent;
    }

    public void setContent(CombinedServiceContentEntity content) {
        mContent = content;
    }
}
