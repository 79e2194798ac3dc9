/*
 * Plain JSON-bound record whose public fields map to the keys carnum, dtime, t and gtime. Each
 * element of the t list is a TDTO holding a status, an index and a string value.
 */
package com.bratavik.android.truck.manager.net.entity.coldchain;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ColdChainEntity {
    @JsonProperty("carnum")
    public String carnum;

    @JsonProperty("dtime")
    public String dtime;

    @JsonProperty("t")
    public List<TDTO> t;

    @JsonProperty("gtime")
    public int gtime;

    public static class TDTO {
        @JsonProperty("status")
        public int status;

        @JsonProperty("index")
        public int index;

        /**
         * The same key t names a list in the outer record and a single string inside each element.
         */
        @JsonProperty("t")
        public String t;
    }

}
