package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Text card (type 1): the lines of text the assistant answers with.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TextTypeCardEntity extends BaseCardTypeEntity {

    @JsonProperty("content")
    private TextTypeContentEntity mContent;

    public TextTypeContentEntity getContent() {
        return mContent;
    }

    public void setContent(TextTypeContentEntity content) {
        mContent = content;
    }
}
