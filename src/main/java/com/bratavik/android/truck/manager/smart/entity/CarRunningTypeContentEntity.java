/*
 * Wraps a count and a list of running-state items for the car running card, which Jackson binds
 * field by field.
 */
package com.bratavik.android.truck.manager.smart.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CarRunningTypeContentEntity {

    /**
     * Read from its own key and never derived from items, so it can differ from the list size; a
     * missing key leaves 0.
     */
    @JsonProperty("count")
    private int mCount;

    @JsonProperty("items")
    private List<CarRunningTypeItemEntity> mItems;

    public int getCount() {
        return mCount;
    }

    public List<CarRunningTypeItemEntity> getItems() {
        return mItems;
    }

    public void setCount(int count) {
        mCount = count;
    }

    /**
     * Stores the given list reference without copying it, so later changes to that list show
     * through getItems.
     */
    public void setItems(List<CarRunningTypeItemEntity> items) {
        mItems = items;
    }
}
