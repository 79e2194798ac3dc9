/*
 * Wraps a list response whose "data" object holds the consumption items and a check code. Getter
 * and setter detection is turned off, so only the annotated field is bound.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ETCConsumeDetailResponse extends BaseResponse {

    @JsonProperty("data")
    private BaseDataResponse<ETCConsumeDetailItemEntity> mData;

    @Nullable
    public String getCheckCode() {
        return mData == null ? null : mData.getCheckCode();
    }

    public List<ETCConsumeDetailItemEntity> getList() {
        // When data is missing, this returns a fresh empty list on each call, so anything added to
        // it is not kept.
        return mData == null ? new ArrayList<>() : mData.getList();
    }

    @Override
    public boolean isSuccess() {
        // A response counts as successful only when the base check passes and "data" was present.
        return super.isSuccess() && mData != null;
    }
}
