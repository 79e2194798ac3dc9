package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Location card (type 2): where one truck is and what it is doing.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class LocationTypeCardEntity extends BaseCardTypeEntity {

    @JsonProperty("content")
    private LocationTypeContentEntity mContent;

    public LocationTypeContentEntity getContent() {
        return mContent;
    }

    public void setContent(LocationTypeContentEntity content) {
        mContent = content;
    }
}
