/*
 * Describes one configured landing page image entry parsed from JSON, and turns it into an
 * AppImageResource for the database layer. Jackson maps the private fields by their annotated
 * names, and some of those differ from the field names: title goes to mText, exturl to mExtUrl and
 * androidImage to mTruckImage. createEntity copies every field across, getShowImageUrl picks which
 * image to show, and isUrlInvalid tells whether any link target is present.
 */
package com.bratavik.android.truck.manager.net.entity;

import android.text.TextUtils;

import com.bratavik.android.truck.manager.database.AppImageResource;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 落地页图片数据实体
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CustomImageEntity implements Serializable {
    /**
     * Fixed serial version for Java serialization of this entity. Changing it stops copies
     * serialized earlier from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 配置图片ID
     */
    @JsonProperty("id")
    private int mPictureId;

    /**
     * 类型 -> 当前版
     * <p>
     * 1：卫星卡车
     */
    @JsonProperty("linkType")
    private int mLinkType;

    /**
     * Nine-patch image URL. When it is set and non-empty, getShowImageUrl prefers it over
     * mTruckImage.
     */
    @JsonProperty("patch9Image")
    private String mNinePatchImageUrl;

    /**
     * 微信ID
     */
    @JsonProperty("exturl")
    private String mExtUrl;

    /**
     * 大图
     */
    @JsonProperty("bigImage")
    private String mLargeImageUrl;

    /**
     * 背景色
     */
    @JsonProperty("rgb")
    private String mBackgroundColor;

    /**
     * 跳转URL
     */
    @JsonProperty("redirectUrl")
    private String mRedirectUrl;

    /**
     * 描述
     */
    @JsonProperty("title")
    private String mText;

    /**
     * 字体颜色
     */
    @JsonProperty("textRgb")
    private String mTextColor;

    /**
     * 小图片URL
     */
    @JsonProperty("smallImage")
    private String mSmallImageUrl;

    /**
     * 卡车图片URL
     */
    @JsonProperty("androidImage")
    private String mTruckImage;

    /**
     * 是否需要登入，1：需要 0:不
     */
    @JsonProperty("isNeedLogin")
    private int mIsNeedLogin;


    /**
     * Builds a new AppImageResource from the current values, storing each one through its
     * current-prefixed setter. The type comes from the caller, and the delete flag is set to 0 on
     * the new record.
     */
    public AppImageResource createEntity(int type) {
        AppImageResource appImageResource = new AppImageResource();
        appImageResource.setCurrentLargeImage(getLargeImageUrl());
        appImageResource.setCurrentBackgroundColor(getBackgroundColor());
        appImageResource.setCurrentRedirectUrl(getRedirectUrl());
        appImageResource.setCurrentTitle(getText());
        appImageResource.setCurrentTextColor(getTextColor());
        appImageResource.setCurrentSmallImage(getSmallImageUrl());
        appImageResource.setCurrentTruckImage(getTruckImage());
        appImageResource.setCurrentLinkType(getLinkType());
        // The type is not a field of this entity, so the caller supplies it.
        appImageResource.setType(type);
        appImageResource.setCurrentPictureId(getPictureId());
        appImageResource.setIsDelete(0);
        appImageResource.setCurrentNinePatchImage(getNinePatchImageUrl());
        appImageResource.setIsNeedLogin(getIsNeedLogin());
        appImageResource.setCurrentExtUrl(getExtUrl());
        return appImageResource;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public String getExtUrl() {
        return mExtUrl;
    }

    /**
     * Returned as the raw int flag, without converting it to a boolean.
     */
    public int getIsNeedLogin() {
        return mIsNeedLogin;
    }

    public String getLargeImageUrl() {
        return mLargeImageUrl;
    }

    public int getLinkType() {
        return mLinkType;
    }

    public String getNinePatchImageUrl() {
        return mNinePatchImageUrl;
    }

    public int getPictureId() {
        return mPictureId;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    /**
     * For example, a null or empty nine-patch URL returns mTruckImage, which may itself be null,
     * while any non-empty nine-patch URL is returned as it is.
     */
    public String getShowImageUrl() {
        //9patch图片不为空就显示9Patch 没有就是用大卡车图
        return TextUtils.isEmpty(mNinePatchImageUrl) ? mTruckImage : mNinePatchImageUrl;
    }

    public String getSmallImageUrl() {
        return mSmallImageUrl;
    }

    public String getText() {
        return mText;
    }

    public String getTextColor() {
        return mTextColor;
    }

    public String getTruckImage() {
        return mTruckImage;
    }

    /**
     * True only when both links are null or empty. An empty extUrl with redirectUrl set returns
     * false.
     */
    public boolean isUrlInvalid() {
        return TextUtils.isEmpty(mExtUrl) && TextUtils.isEmpty(mRedirectUrl);
    }

    /**
     * Setters change only this object; an AppImageResource that createEntity built earlier keeps
     * its old values.
     */
    public void setBackgroundColor(String backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setExtUrl(String extUrl) {
        mExtUrl = extUrl;
    }

    public void setIsNeedLogin(int isNeedLogin) {
        this.mIsNeedLogin = isNeedLogin;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        mLargeImageUrl = largeImageUrl;
    }

    public void setLinkType(int linkType) {
        mLinkType = linkType;
    }

    public void setNinePatchImageUrl(String ninePatchImageUrl) {
        mNinePatchImageUrl = ninePatchImageUrl;
    }

    public void setPictureId(int pictureId) {
        mPictureId = pictureId;
    }

    public void setRedirectUrl(String redirectUrl) {
        mRedirectUrl = redirectUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        mSmallImageUrl = smallImageUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextColor(String textColor) {
        mTextColor = textColor;
    }

    public void setTruckImage(String truckImage) {
        mTruckImage = truckImage;
    }
}
