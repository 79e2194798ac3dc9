/*
 * Holds one fuel model's prices, read from JSON by field because getter and setter detection is
 * off, with null fields left out when written. getPrice picks the discount price when there is one
 * and otherwise the retail price.
 */
package com.bratavik.android.truck.manager.module.fuelmap.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GasInfo implements TypeCodes, Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("model")
    public String model;

    @JsonProperty("discount_price")
    private double discountPrice;

    @JsonProperty("retail_price")
    public double retailPrice;

    /**
     * A discount of zero or less counts as no discount; this includes a missing discount_price,
     * which stays 0.0. Discount 0 with retail 7.5 returns 7.5.
     */
    public double getPrice() {
        if (0 < this.discountPrice) {
            return this.discountPrice;
        }
        return this.retailPrice;
    }

    @Override
    public String toString() {
        return "GasInfoEntity{" +
                "model='" + model + '\'' +
                ", discountPrice=" + discountPrice +
                ", retailPrice=" + retailPrice +
                '}';
    }
}
