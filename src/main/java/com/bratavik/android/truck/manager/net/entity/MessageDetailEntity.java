package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One message of the message center.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MessageDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private long mId;

    @JsonProperty("type")
    private int mType;

    @JsonProperty("typeName")
    private String mTypeName;

    @JsonProperty("title")
    private String mTitle;

    @JsonProperty("description")
    private String mDescription;

    @JsonProperty("imageUrl")
    private String mImageUrl;

    @JsonProperty("iconThumb")
    private String mIconThumb;

    @JsonProperty("linkText")
    private String mLinkText;

    @JsonProperty("linkUrl")
    private String mLinkUrl;

    @JsonProperty("linkType")
    private int mLinkType;

    @JsonProperty("isRead")
    private int mIsRead;

    @JsonProperty("createTime")
    private long mCreateTime;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public void setTypeName(String typeName) {
        mTypeName = typeName;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getIconThumb() {
        return mIconThumb;
    }

    public void setIconThumb(String iconThumb) {
        mIconThumb = iconThumb;
    }

    public String getLinkText() {
        return mLinkText;
    }

    public void setLinkText(String linkText) {
        mLinkText = linkText;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    public int getLinkType() {
        return mLinkType;
    }

    public void setLinkType(int linkType) {
        mLinkType = linkType;
    }

    public int getIsRead() {
        return mIsRead;
    }

    public void setIsRead(int isRead) {
        mIsRead = isRead;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }
}
