/*
 * Holds one brand entry from the brand lookup: its code, name and icon, plus a selected flag.
 */
package com.bratavik.android.truck.manager.module.fuelmap.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GasStationBrand implements TypeCodes, Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("brand_code")
    public int brandCode;

    @JsonProperty("brand_name")
    public String brandName;

    /**
     * The JSON key "icon" fills iconUrl, so the JSON name and the field name differ.
     */
    @JsonProperty("icon")
    public String iconUrl;

    /**
     * volatile, so a change made on one thread is seen by the others; it starts false and is left
     * out of toString.
     */
    public volatile boolean selected = false;

    @Override
    public String toString() {
        return "GasStationBrandEntity{" +
                "brandCode=" + brandCode +
                ", brandName='" + brandName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
