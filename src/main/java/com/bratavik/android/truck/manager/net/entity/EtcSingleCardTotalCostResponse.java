/*
 * Response listing per-card total costs, which reads its "data" key into a BaseDataResponse of
 * EtcSingleCardTotalCostEntity rows and has accessors that fall back when that payload is absent.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * etc 单卡总费用响应
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EtcSingleCardTotalCostResponse extends BaseResponse {

    @JsonProperty("data")
    private BaseDataResponse<EtcSingleCardTotalCostEntity> mData;

    public EtcSingleCardTotalCostResponse() {

    }

    /**
     * Returns null when there is no payload, even though the method carries no Nullable
     * annotation.
     */
    public String getCheckCode() {

        return mData == null ? null : mData.getCheckCode();
    }

    public List<EtcSingleCardTotalCostEntity> getList() {

        return mData == null ? new ArrayList<EtcSingleCardTotalCostEntity>() : mData.getList();
    }

    @Override
    public boolean isSuccess() {

        // Success also needs the payload to be present.
        return super.isSuccess() && mData != null;
    }
}
