/*
 * Response for message details. It wraps a MessageDetailData of MessageDetailEntity items and
 * shields callers from a missing "data" block. Its accessors fall back to "" or an empty list, and
 * success also requires that the data is present.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MessageDetailResponse extends BaseResponse {

    @JsonProperty("data")
    private MessageDetailData<MessageDetailEntity> mData;

    /**
     * Returns "" only when the data block is missing. If the block exists but "cc" was absent,
     * this still returns null.
     */
    public String getCheckCode() {
        if (mData == null) {
            return "";
        }
        return mData.getCheckCode();
    }

    @Nullable
    public MessageDetailData<MessageDetailEntity> getData() {
        return mData;
    }

    /**
     * A missing data block gives a new empty list. Otherwise the call goes to
     * MessageDetailData.getList, which also substitutes an empty list.
     */
    public List<MessageDetailEntity> getList() {
        if (mData == null) {
            return new ArrayList<>();
        }
        return mData.getList();
    }

    /**
     * A base success code is not enough: a body without "data" counts as a failure here.
     */
    @Override
    public boolean isSuccess() {
        return super.isSuccess() && mData != null;
    }

    public void setData(@Nullable MessageDetailData<MessageDetailEntity> data) {
        this.mData = data;
    }

}
