/*
 * Configuration for a downloadable resource package, bound straight into public fields. The flags
 * arrive as ints, and only the value 1 turns isBundleAvailable or isBundleMandatory true.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class NewResourceConfigEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("moduleId")
    public String moduleId;

    @JsonProperty("packageVersion")
    public String packageVersion;

    @JsonProperty("appVersion")
    public String appVersion;

    @JsonProperty("platform")
    public String platform;

    @JsonProperty("updateTime")
    public String uptateTime;

    @JsonProperty("packageMd5")
    public String packageMd5;

    /**
     * Stays a string, so any numeric use needs parsing by the caller.
     */
    @JsonProperty("packageSize")
    public String packageSize;

    @JsonProperty("downloadURL")
    public String downloadUrl;

    /**
     * Primitive int flags fall back to 0 when their key is missing, so both helpers then return
     * false.
     */
    @JsonProperty("isAvailable")
    public int available;

    @JsonProperty("isMandatory")
    public int mandatory;

    @JsonProperty("description")
    public String description;

    public boolean isBundleAvailable() {
        return available == 1;
    }

    public boolean isBundleMandatory() {
        return mandatory == 1;
    }

}
