/*
 * Wraps one page of oil statistics returned as JSON: the page size, the total record count across
 * pages, and the per-truck items under result. Jackson fills the annotated fields directly.
 */
package com.bratavik.android.truck.manager.smart.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class OilInfoEntity {

    @JsonProperty("pageSize")
    private int mPageSize;
    /**
     * Stays null rather than empty when the response has no result key, so check it before
     * iterating.
     */
    @JsonProperty("result")
    private List<OilInfoItemEntity> mResult;
    @JsonProperty("totalCount")
    private int mTotalCount;

    public int getPageSize() {
        return mPageSize;
    }

    public List<OilInfoItemEntity> getResult() {
        return mResult;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setResult(List<OilInfoItemEntity> result) {
        mResult = result;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }
}
