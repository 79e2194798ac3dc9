/*
 * Jackson model of one org in the share network, with its type, code, name, count and a used
 * value.
 */
package com.bratavik.android.truck.manager.module.trailer.model;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerShareOrg {

    @JsonProperty("used")
    public int used;

    @JsonProperty("count")
    public int count;

    @JsonProperty("orgcode")
    public String orgCode;

    @JsonProperty("type")
    public int type;

    @JsonProperty("orgname")
    public String orgName;

    /**
     * Appends a percent sign to the raw int, so 42 gives 42%; no scaling is done.
     */
    public String formatUsed() {
        return used + "%";
    }

}
