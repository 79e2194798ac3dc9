/*
 * Wraps a count and a list of security event items for the car security card, which Jackson binds
 * field by field.
 */
package com.bratavik.android.truck.manager.smart.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CarSecurityTypeContentEntity {

    /**
     * Kept apart from items, so it need not equal the list size; an absent key leaves 0.
     */
    @JsonProperty("count")
    private int mCount;

    @JsonProperty("items")
    private List<CarSecurityTypeItemEntity> mItems;

    public int getCount() {
        return mCount;
    }

    public List<CarSecurityTypeItemEntity> getItems() {
        return mItems;
    }

    public void setCount(int count) {
        mCount = count;
    }

    /**
     * Keeps the caller's list reference as is, so the entity and the caller share one list.
     */
    public void setItems(List<CarSecurityTypeItemEntity> items) {
        mItems = items;
    }


}
