/*
 * Holds one page of truck groups from JSON, along with the page number and page size the server
 * reported.
 */
package com.bratavik.android.truck.manager.net.entity.gps;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Only the annotated fields are mapped, and null ones are omitted from output.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckGroupListEntity {

    /**
     * The list comes under the JSON key result; each element is mapped as a TruckGroupEntity.
     */
    @JsonProperty("result")
    List<TruckGroupEntity> mGroupEntities;

    @JsonProperty("pageNo")
    int mPageNumber;

    @JsonProperty("pageSize")
    int mPageSize;

    /**
     * Null when the reply had no result, so callers must check before iterating.
     */
    public List<TruckGroupEntity> getGroupEntities() {
        return mGroupEntities;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setGroupEntities(List<TruckGroupEntity> groupEntities) {
        this.mGroupEntities = groupEntities;
    }

    public void setPageNumber(int pageNum) {
        this.mPageNumber = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

}
