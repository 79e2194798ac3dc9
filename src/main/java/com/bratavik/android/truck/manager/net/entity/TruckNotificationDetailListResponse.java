/*
 * Wraps a notification detail list reply. getList and getCount fall back to an empty list and zero
 * when the "data" block is missing, and isSuccess is true only when the base check passes and that
 * block exists.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckNotificationDetailListResponse extends BaseResponse {


    @JsonProperty("data")
    private BaseNotificationDataResponse<NotificationDetailEntity> mData;


    /**
     * The non-null promise is kept by the empty-list path; with data present, the result is
     * whatever list the wrapper holds.
     */
    @NonNull
    public List<NotificationDetailEntity> getList() {
        return mData == null ? new ArrayList<NotificationDetailEntity>() : mData.getList();
    }


    public int getCount() {
        return mData == null ? 0 : mData.getCount();
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && mData != null;
    }
}
