package com.bratavik.android.truck.manager.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * What to share and how: texts, link and image (by URL or by drawable id), the WeChat variants,
 * the channels offered ("1" WeChat, "2" Moments, "3" copy) and, for web pages, the JS functions
 * to call with the result ("complete", "exception", "cancel"). Parceled into the share dialog's
 * arguments.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ShareEntity implements Parcelable {

    @JsonProperty("title")
    private String mTitle;

    @JsonProperty("subTitle")
    private String mSubTitle;

    @JsonProperty("content")
    private String mContent;

    @JsonProperty("url")
    private String mUrl;

    @JsonProperty("image")
    private String mImage;

    @JsonIgnore
    private int mImageId;

    @JsonProperty("wechatTitle")
    private String mWechatTitle;

    @JsonProperty("circleShareTitle")
    private String mCircleShareTitle;

    @JsonProperty("wechatImage")
    private String mWechatImage;

    @JsonIgnore
    private int mWechatImageId;

    @JsonProperty("wechatMiniPath")
    private String mWechatMiniPath;

    @JsonProperty("channels")
    private List<String> mChannels;

    @JsonProperty("callback")
    private Map<String, String> mCallbackMap;

    public ShareEntity() {
    }

    protected ShareEntity(Parcel in) {
        mTitle = in.readString();
        mSubTitle = in.readString();
        mContent = in.readString();
        mUrl = in.readString();
        mImage = in.readString();
        mImageId = in.readInt();
        mWechatTitle = in.readString();
        mCircleShareTitle = in.readString();
        mWechatImage = in.readString();
        mWechatImageId = in.readInt();
        mWechatMiniPath = in.readString();
        mChannels = in.createStringArrayList();
        int size = in.readInt();
        if (size >= 0) {
            mCallbackMap = new HashMap<>();
            for (int i = 0; i < size; i++) {
                mCallbackMap.put(in.readString(), in.readString());
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mSubTitle);
        dest.writeString(mContent);
        dest.writeString(mUrl);
        dest.writeString(mImage);
        dest.writeInt(mImageId);
        dest.writeString(mWechatTitle);
        dest.writeString(mCircleShareTitle);
        dest.writeString(mWechatImage);
        dest.writeInt(mWechatImageId);
        dest.writeString(mWechatMiniPath);
        dest.writeStringList(mChannels);
        if (mCallbackMap == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(mCallbackMap.size());
            for (Map.Entry<String, String> entry : mCallbackMap.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public int getImageId() {
        return mImageId;
    }

    public void setImageId(int imageId) {
        mImageId = imageId;
    }

    public String getWechatTitle() {
        return mWechatTitle;
    }

    public void setWechatTitle(String wechatTitle) {
        mWechatTitle = wechatTitle;
    }

    public String getCircleShareTitle() {
        return mCircleShareTitle;
    }

    public void setCircleShareTitle(String circleShareTitle) {
        mCircleShareTitle = circleShareTitle;
    }

    public String getWechatImage() {
        return mWechatImage;
    }

    public void setWechatImage(String wechatImage) {
        mWechatImage = wechatImage;
    }

    public int getWechatImageId() {
        return mWechatImageId;
    }

    public void setWechatImageId(int wechatImageId) {
        mWechatImageId = wechatImageId;
    }

    public String getWechatMiniPath() {
        return mWechatMiniPath;
    }

    public void setWechatMiniPath(String wechatMiniPath) {
        mWechatMiniPath = wechatMiniPath;
    }

    public List<String> getChannels() {
        return mChannels;
    }

    public void setChannels(List<String> channels) {
        mChannels = channels == null ? null : new ArrayList<>(channels);
    }

    public Map<String, String> getCallbackMap() {
        return mCallbackMap;
    }

    public void setCallbackMap(Map<String, String> callbackMap) {
        mCallbackMap = callbackMap;
    }
}
