/*
 * Sender-tagged event with a title and a subtitle, which Jackson reads and writes through the
 * annotated fields.
 */
package com.bratavik.android.truck.manager.event;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Jackson ignores getters and setters here, so only the annotated title and subTitle fields map,
 * and null ones are left out; an event with only a title set serializes without a subTitle key.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TitleSubtitleEvent extends SenderSensitiveEvent {
    @JsonProperty("title")
    private String title;
    @JsonProperty("subTitle")
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
