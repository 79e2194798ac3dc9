/*
 * Holds one price per fuel grade, mapped by field from JSON keys no_0 through no_98. Keys
 * containing n fill the Minus fields, so no_n10 fills priceMinus10. A grade missing from the JSON
 * keeps 0.
 */
package com.bratavik.android.truck.manager.module.fuelmap.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PriceTable {


    @JsonProperty("no_0")
    public double price0;

    @JsonProperty("no_5")
    public double price5;

    @JsonProperty("no_10")
    public double price10;

    @JsonProperty("no_n10")
    public double priceMinus10;

    @JsonProperty("no_n20")
    public double priceMinus20;

    @JsonProperty("no_n35")
    public double priceMinus35;

    /**
     * Like the other grades, 0 here cannot be told apart from a missing key.
     */
    @JsonProperty("no_92")
    public double price92;

    @JsonProperty("no_95")
    public double price95;

    @JsonProperty("no_98")
    public double price98;


}
