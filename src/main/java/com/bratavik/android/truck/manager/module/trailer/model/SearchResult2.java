package com.bratavik.android.truck.manager.module.trailer.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Trailers matching a plate search.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SearchResult2 {

    /**
     * Plate numbers of all the matches, opened by the show-all button.
     */
    @JsonProperty("truckNo")
    public String truckNo;

    /**
     * Null when the server sent no list.
     */
    @JsonProperty("items")
    public List<TruckNoItem> items;

}
