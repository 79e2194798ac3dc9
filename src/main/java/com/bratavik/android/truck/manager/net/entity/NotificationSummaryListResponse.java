package com.bratavik.android.truck.manager.net.entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Response for get unread notification summary list.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class NotificationSummaryListResponse extends BaseResponse {

    /**
     * Stays null when the response has no "data" key; the methods below check for that.
     */
    @JsonProperty("data")
    private BaseDataResponse<NotificationSummaryEntity> mData;

    /**
     * Get check code.
     *
     * @return Get {@link String}.
     */
    public String getCheckCode() {
        // Returns null rather than throwing when the payload is missing.
        return null == mData ? null : mData.getCheckCode();
    }

    /**
     * Get unread notification summary entity in {@link NotificationSummaryEntity}.
     *
     * @return Get {@link NotificationSummaryEntity}
     */
    public List<NotificationSummaryEntity> getList() {
        // Gives an empty list when data is missing, so callers can iterate without a null check.
        // Once data is present, the list comes straight from mData.
        return null == mData ? new ArrayList<NotificationSummaryEntity>() : mData.getList();
    }

    @Override
    public boolean isSuccess() {
        // A response with an ok status but no data block still counts as a failure.
        return super.isSuccess() && null != mData;
    }
}
