/*
 * Wraps a list response whose "data" object holds bill summaries and a check code. Only the
 * annotated field is bound, because getter and setter detection is off.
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
public class EtcNewBillSummaryResponse extends BaseResponse {

    @JsonProperty("data")
    private BaseDataResponse<EtcNewBillSummaryEntity> mData;

    @Nullable
    public String getCheckCode() {
        return mData == null ? null : mData.getCheckCode();
    }

    public List<EtcNewBillSummaryEntity> getList() {
        // Missing data yields a new empty list on each call, so changes made to that list are
        // lost.
        return mData == null ? new ArrayList<>() : mData.getList();
    }

    @Override
    public boolean isSuccess() {
        // A response succeeds only when the base check passes and "data" is non-null.
        return super.isSuccess() && mData != null;
    }
}
