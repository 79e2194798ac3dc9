package com.bratavik.android.truck.manager.module.trailer.model;


import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One card of the seven-day best list (hottest trailer, busiest line...).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerSevenDayMax {

    /**
     * Card type 1..5, selecting the card's background and icon.
     */
    @JsonProperty("type")
    public int type;

    @JsonProperty("title")
    public String title;

    @JsonProperty("subContent")
    public String subContent;

}
