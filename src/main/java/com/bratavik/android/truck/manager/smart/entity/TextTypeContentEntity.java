/*
 * Holds a text answer as a count plus a list of text items, bound from JSON through the annotated
 * fields.
 */
package com.bratavik.android.truck.manager.smart.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TextTypeContentEntity {

    /**
     * Read independently of values, so nothing here keeps it equal to the list size; an absent key
     * yields 0.
     */
    @JsonProperty("count")
    private int mCount;
    @JsonProperty("values")
    private List<TextTypeItemEntity> mValues;

    public int getCount() {
        return mCount;
    }

    public List<TextTypeItemEntity> getValues() {
        return mValues;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setValues(List<TextTypeItemEntity> values) {
        mValues = values;
    }
}
