/*
 * Holds a truck's id, its authorization status and message, and a list of channel entries, all
 * mapped by Jackson through the annotated fields. The element type T of that list is left to the
 * caller.
 */
package com.bratavik.android.truck.manager.net.entity.smarteye;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 车辆通道实体.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckChannelEntity<T> {
    /**
     * The only authStatus value given a name here; other codes pass through unchecked.
     */
    public static final int AUTH_STATUS_OK = 0;

    @JsonProperty("truckId") 
    private String mTruckId;

    /**
     * 设备的通道信息.
     */
    @JsonProperty("channel")
    private List<T> mChannelInfoEntityList;

    /**
     * 授权状态.
     */
    @JsonProperty("authStatus") 
    private int mAuthStatus;

    /**
     * 授权信息，当{@link #mAuthStatus}状态为0（{@link #AUTH_STATUS_OK}）时，获取不到信息.
     */
    @JsonProperty("authMessage") 
    private String mAuthMessage;

    /**
     * 获取授权信息.
     *
     * @return 授权信息.
     */
    public String getAuthMessage() {
        return mAuthMessage;
    }

    /**
     * 获取授权状态.
     *
     * @return 授权状态，值为0（{@link #AUTH_STATUS_OK}）时表示授权成功.
     */
    public int getAuthStatus() {
        return mAuthStatus;
    }

    /**
     * 获取通道信息列表，为空时返回新的空列表.
     *
     * @return 通道列表.
     */
    @NonNull
    public List<T> getChannelInfoEntityList() {
        // When the list is null, each call returns a new empty list without storing it, so items
        // added to that list are lost. Otherwise the stored list itself is returned, and changes
        // to it show in this entity.
        return null == mChannelInfoEntityList ? new ArrayList<T>() : mChannelInfoEntityList;
    }

    /**
     * 获取车辆ID.
     *
     * @return 车辆ID.
     */
    public String getTruckId() {
        return mTruckId;
    }

    public void setAuthMessage(String authMessage) {
        mAuthMessage = authMessage;
    }

    public void setAuthStatus(int authStatus) {
        mAuthStatus = authStatus;
    }

    /**
     * Null is accepted here; the getter then hands back empty lists instead.
     */
    public void setChannelInfoEntityList(List<T> channelInfoEntityList) {
        mChannelInfoEntityList = channelInfoEntityList;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }
}
