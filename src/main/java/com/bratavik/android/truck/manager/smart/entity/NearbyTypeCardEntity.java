package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Nearby card (type 3): a web page of what is around one truck.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class NearbyTypeCardEntity extends BaseCardTypeEntity {

    @JsonProperty("content")
    private NearbyTypeContentEntity mContent;

    public NearbyTypeContentEntity getContent() {
        return mContent;
    }

    public void setContent(NearbyTypeContentEntity content) {
        mContent = content;
    }
}
