/*
 * Driver list response whose data key holds a BaseDataResponse of drivers along with a check code.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DriverListResponse extends BaseResponse {

    @JsonProperty("data")
    private BaseDataResponse<DriverEntity> mData;

    /**
     * Success requires data to be present as well as the base check to pass.
     */
    @Override
    public boolean isSuccess() {
        return super.isSuccess() && mData != null;
    }

    /**
     * Null when data is absent; otherwise delegated to the wrapper.
     */
    public String getCheckCode() {
        return mData == null ? null : mData.getCheckCode();
    }

    /**
     * An absent data block gives a new empty list rather than null.
     */
    public List<DriverEntity> getList() {
        return mData == null ? new ArrayList<DriverEntity>() : mData.getList();
    }

}
