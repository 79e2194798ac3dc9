/*
 * Carries an event id and a description from the keys eventid and desc, both kept as strings. Only
 * annotated fields are mapped, and null fields are omitted when written.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JsEventEntity {

    /**
     * The key is lowercase eventid, unlike the camel-case field name.
     */
    @JsonProperty("eventid")
    private String mEventId;

    @JsonProperty("desc")
    private String mDesc;

    public String getDesc() {
        return mDesc;
    }

    public String getEventId() {
        return mEventId;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public void setEventId(String eventId) {
        this.mEventId = eventId;
    }
}
