package com.bratavik.android.truck.manager.module.trailer.model;


import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One figure of the trailer property summary, such as the number of own or rented trailers.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerPropertyItem {

    /**
     * Slot 1..3 of the summary (see {@link TrailerPropertyResult#TYPE_ONE}).
     */
    @JsonProperty("type")
    public int type;

    /**
     * Negative when the figure is not available.
     */
    @JsonProperty("count")
    public int count;

    @JsonProperty("label")
    public String label;

    /**
     * Page opened by a tap on the figure.
     */
    @JsonProperty("url")
    public String tag;

}
