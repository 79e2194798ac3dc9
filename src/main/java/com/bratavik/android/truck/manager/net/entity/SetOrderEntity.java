/*
 * Pairs an id with an order value, bound to JSON through Jackson field binding.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SetOrderEntity {

    @JsonProperty("id")
    private int mId;

    /**
     * Both ints default to 0 when the JSON omits them.
     */
    @JsonProperty("order")
    private int mOrder;

    public int getId() {
        return mId;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setOrder(int order) {
        mOrder = order;
    }
}
