/*
 * Response for one card's bills on one day, whose "data" key is read into a BaseDataResponse of
 * EtcSingleCardSingleDayBillEntity rows. Its accessors reach through that payload and fall back to
 * a default when it is absent.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * etc 单卡某天的账单
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EtcSingleCardSingleDayBillResponse extends BaseResponse {

    @JsonProperty("data")
    private BaseDataResponse<EtcSingleCardSingleDayBillEntity> mData;

    public EtcSingleCardSingleDayBillResponse() {

    }

    @Nullable
    public String getCheckCode() {

        return mData == null ? null : mData.getCheckCode();
    }

    public List<EtcSingleCardSingleDayBillEntity> getList() {

        // With no payload this returns a new empty list; otherwise it hands back whatever the
        // payload's getList returns.
        return mData == null ? new ArrayList<EtcSingleCardSingleDayBillEntity>() : mData.getList();
    }

    @Override
    public boolean isSuccess() {

        return super.isSuccess() && mData != null;
    }
}
