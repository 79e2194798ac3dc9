package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Trucks found by a search on plate number or alias.
 */
public class SearchedTruckResponse extends BaseSingleEntityResponse<SearchedTruckResponse.SearchListResult> {

    private static final long serialVersionUID = 1L;

    /**
     * The "data" block: the trucks found, under "result".
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public static class SearchListResult implements Serializable {

        private static final long serialVersionUID = 1L;

        @JsonProperty("result")
        public List<SearchedTruckEntity> resultList;
    }
}
