/*
 * Wraps a paged payload in BaseResponse. The "data" object is bound to PageObject, which carries
 * the "result" list, the page number and the page size. The outer getters forward to it and fall
 * back to null or 0 when the object itself is missing.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public abstract class BasePageObjectResponse<T> extends BaseResponse {

    @JsonProperty("data")
    private PageObject<T> mData;

    @Nullable
    public List<T> getData() {
        // Null here means the whole data object was absent. If the object was present but lacked
        // "result", PageObject.getData gives an empty list instead.
        return mData != null ? mData.getData() : null;
    }

    public int getPageNumber() {
        // A present key with the value 0 also gives 0, so callers cannot tell that case apart from
        // a missing object.
        return mData != null ? mData.getPageNumber() : 0;
    }

    public int getPageSize() {
        return mData != null ? mData.getPageSize() : 0;
    }

    public static class PageObject<T> {
        @JsonProperty("result")
        private List<T> mData;

        @JsonProperty("pageNumber")
        private int mPageNumber;

        @JsonProperty("pageSize")
        private int mPageSize;

        public List<T> getData() {
            return mData == null ? new ArrayList<>() : mData;
        }

        public int getPageNumber() {
            return mPageNumber;
        }

        public int getPageSize() {
            return mPageSize;
        }

        public void setData(List<T> data) {
            mData = data;
        }

        public void setPageNumber(int pageNumber) {
            mPageNumber = pageNumber;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

    }
}
