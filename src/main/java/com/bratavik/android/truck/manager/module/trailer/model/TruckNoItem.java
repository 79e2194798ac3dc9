package com.bratavik.android.truck.manager.module.trailer.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A trailer found by plate number; also kept as search history (key identifies it there).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckNoItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Identifies the entry in the search history.
     */
    @JsonProperty("key")
    public String key;

    @JsonProperty("displayName")
    public String displayName;

    /**
     * Plate number(s) opened when the entry is chosen.
     */
    @JsonProperty("truckNo")
    public String truckNo;

}
