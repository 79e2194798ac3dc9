/*
 * Maps the JSON reply of a paged truck list onto a typed object and shields callers from a missing
 * "data" block. Every accessor substitutes an empty list, zero or null in that case, and isSuccess
 * also demands that the block is present.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckListResponse extends BaseResponse {

    @JsonProperty("data")
    private BaseDataResponse<TruckEntity> mData;


    /**
     * When data is absent, a fresh empty wrapper is returned on each call, so anything set on it
     * is not kept.
     */
    public BaseDataResponse<TruckEntity> getData() {
        return mData == null ? new BaseDataResponse<TruckEntity>() : mData;
    }

    public List<TruckEntity> getList() {
        return mData == null ? new ArrayList<TruckEntity>() : mData.getList();
    }


    public int getPageNo() {
        return mData == null ? 0 : mData.getPageNo();
    }

    public int getPageSize() {
        return mData == null ? 0 : mData.getPageSize();
    }

    public int getTotalCount() {
        return mData == null ? 0 : mData.getTotalCount();
    }

    public String getCheckCode() {
        return mData == null ? null : mData.getCheckCode();
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && mData != null;
    }
}
