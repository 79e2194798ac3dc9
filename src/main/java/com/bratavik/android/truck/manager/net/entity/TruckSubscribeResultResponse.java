/*
 * Reads a reply that may carry two results of the same shape, one under "subscribe" and one under
 * "unsubscribe". Either is null when its key is absent, so callers must check each before use.
 * Getter and setter detection is off, so Jackson binds the fields themselves and skips null ones
 * when writing.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.Nullable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckSubscribeResultResponse extends BaseResponse {

    @JsonProperty("subscribe")
    private TruckSubscribeResultEntity mSubscribResultEntity;

    @JsonProperty("unsubscribe")
    private TruckSubscribeResultEntity mUnSubscribResultEntity;

    public
    @Nullable
    TruckSubscribeResultEntity getSubscribResultEntity() {
        return mSubscribResultEntity;
    }

    public
    @Nullable
    TruckSubscribeResultEntity getUnSubscribResultEntity() {
        return mUnSubscribResultEntity;
    }

    /**
     * Both setters accept null, which NON_NULL serialization then omits.
     */
    public void setSubscribResultEntity(@Nullable TruckSubscribeResultEntity subscribResultEntity) {
        mSubscribResultEntity = subscribResultEntity;
    }

    public void setUnSubscribResultEntity(@Nullable TruckSubscribeResultEntity unSubscribResultEntity) {
        mUnSubscribResultEntity = unSubscribResultEntity;
    }
}
