package com.bratavik.android.truck.manager.module.trailer.model;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Grid of notice counts (warnings, loads or maintenance) with the plates of all trailers concerned.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerCount {

    /**
     * Plate numbers of all trailers in the items, opened by the module's more button.
     */
    @JsonProperty("truckNo")
    public String truckNo;

    /**
     * Never null: an empty list until the server sends one.
     */
    @JsonProperty("items")
    public List<TrailerNoticeItem> items = new ArrayList<>();

}
