/*
 * Wraps a count and a list of per-vehicle fuel items for the gas cost card, which Jackson binds
 * field by field.
 */
package com.bratavik.android.truck.manager.smart.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GasCostTypeContentEntity {

    /**
     * Comes from its own key and is not tied to the size of items; if the key is missing it is 0.
     */
    @JsonProperty("count")
    private int mCount;

    @JsonProperty("items")
    private List<GasCostTypeItemEntity> mItems;

    public int getCount() {
        return mCount;
    }

    public List<GasCostTypeItemEntity> getItems() {
        return mItems;
    }

    public void setCount(int count) {
        mCount = count;
    }

    /**
     * Stores the list reference directly, so later edits to it appear through getItems.
     */
    public void setItems(List<GasCostTypeItemEntity> items) {
        mItems = items;
    }
}
