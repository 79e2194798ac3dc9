/*
 * Holds the station detail delivered by fetchDetailByName, mapped by field from JSON. Unlike the
 * list records, it keeps retail and discount prices as two PriceTable objects keyed by fuel grade
 * instead of a list of GasInfo.
 */
package com.bratavik.android.truck.manager.module.fuelmap.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GasStationDetail implements TypeCodes {

    @JsonProperty("name")
    public String name;

    @JsonProperty("longitude")
    public double longitude;

    @JsonProperty("latitude")
    public double latitude;

    @JsonProperty("address")
    public String address;

    @JsonProperty("distance")
    public double distance;

    @JsonProperty("brand_code")
    public int brandCode;

    @JsonProperty("brand_name")
    public String brandName;

    @JsonProperty("phone")
    public String phone;

    /**
     * This is null when the JSON has no retail_price object; the same holds for discountPrice.
     */
    @JsonProperty("retail_price")
    public PriceTable retailPrice;

    @JsonProperty("discount_price")
    public PriceTable discountPrice;

    @JsonProperty("description")
    public String description;

}
