/*
 * Holds a gas station record mapped by field from JSON: brand, coordinates, distance, contact
 * details, a per-model price list, a link and a description. fetchDetailById in GasStationApi
 * delivers this type; unlike GasStationEntity it is not Serializable.
 */
package com.bratavik.android.truck.manager.module.fuelmap.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 加油站信息实体
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GasStation implements TypeCodes {

    @JsonProperty("name")
    public String name;

    @JsonProperty("brand_code")
    public int brandCode;

    @JsonProperty("brand_name")
    public String brandName;

    @JsonProperty("icon")
    public String icon;

    /**
     * Numeric fields missing from the JSON keep their default 0.
     */
    @JsonProperty("longitude")
    public double longitude;

    @JsonProperty("latitude")
    public double latitude;

    @JsonProperty("distance")
    public double distance;

    @JsonProperty("address")
    public String address;

    @JsonProperty("phone")
    public String phone;

    /**
     * One GasInfo per fuel model; this is null when the JSON has no price_data.
     */
    @JsonProperty("price_data")
    public List<GasInfo> priceData;

    @JsonProperty("url")
    public String url;

    @JsonProperty("description")
    public String description;
}
