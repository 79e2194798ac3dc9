/*
 * Response whose data key holds a BaseDataResponse of area payloads; with getter and setter
 * detection off, Jackson maps only the annotated field.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AreaListResponse extends BaseResponse {

    @JsonProperty("data")
    private BaseDataResponse<AreaDataEntity> mData;

    /**
     * Success also needs data present, so callers that check this first can read it.
     */
    @Override
    public boolean isSuccess() {
        return super.isSuccess() && mData != null;
    }

    /**
     * A missing data block yields a new empty list instead of null.
     */
    public List<AreaDataEntity> getList() {
        return mData == null ? new ArrayList<AreaDataEntity>() : mData.getList();
    }

}
