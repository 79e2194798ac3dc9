/*
 * Wraps the list of H5ResourceEntity groups found under the JSON key data.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class H5ResourceGroupEntity {

    @JsonProperty("data")
    private List<H5ResourceEntity> mGroupList;

    @NonNull
    public List<H5ResourceEntity> getGroupList() {
        // When the list is null, each call returns a new empty ArrayList that is not stored, so
        // items added to it are lost.
        return mGroupList == null ? new ArrayList<>() : mGroupList;
    }

    public void setGroupList(List<H5ResourceEntity> groupList) {
        this.mGroupList = groupList;
    }
}
