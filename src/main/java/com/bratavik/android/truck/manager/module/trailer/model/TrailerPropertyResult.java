/*
 * Jackson model holding a details url and a list of property items; findItemByType picks one item
 * out of that list by its type.
 */
package com.bratavik.android.truck.manager.module.trailer.model;

import androidx.annotation.Nullable;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerPropertyResult {

    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    @JsonProperty("detailsUrl")
    public String detailsUrl;

    @JsonProperty("list")
    public List<TrailerPropertyItem> list;

    /**
     * Linear scan that returns the first item whose type matches, so with duplicate types the
     * earlier one wins; null when the list is null, empty or has no match.
     */
    @Nullable
    public TrailerPropertyItem findItemByType(int type) {

        if (list == null || list.isEmpty()) {
            return null;
        }

        for (TrailerPropertyItem item : list) {
            if (type == item.type) {
                return item;
            }
        }

        return null;
    }

}
