/*
 * Wraps the landing page image data found under the JSON data key and adds null-safe accessors
 * over it. When data is absent, the check code is null, both lists come back empty, and isSuccess
 * reports false even if the base response succeeded. Externalization writes the base fields first
 * and then the data object.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.Nullable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 落地页图片数据响应
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CustomImageResponse extends BaseResponse implements Externalizable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("data")
    private CustomImageMessageResponse<CustomImageEntity> mData;

    @Nullable
    public String getCheckCode() {
        return mData == null ? null : mData.getCheckCode();
    }

    public List<CustomImageEntity> getList() {
        // A new empty list is made on each call while data is missing, so items added to it are
        // not kept.
        return mData == null ? new ArrayList() : mData.getList();
    }

    public List<MessageEntity> getMessageList() {
        return mData == null ? new ArrayList<MessageEntity>() : mData.getMessage();
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && (mData != null);
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        // Base fields come first, matching writeExternal; changing the order on either side breaks
        // reading.
        super.readExternal(objectInput);
        setData((CustomImageMessageResponse<CustomImageEntity>) objectInput.readObject());
    }

    public void setData(CustomImageMessageResponse<CustomImageEntity> data) {
        mData = data;
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        super.writeExternal(objectOutput);
        objectOutput.writeObject(mData);
    }
}
