/*
 * Push message for a live video event that turns its uid into a notification id.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.entity.BasePushResponse;

import org.codehaus.jackson.annotate.JsonProperty;

public class RealVideoPushResponse extends BasePushResponse {

    @JsonProperty("carnum")
    public String carNum;

    @JsonProperty("description")
    public String description;

    @JsonProperty("gpsno")
    public String gpsNo;

    @JsonProperty("title")
    public String title;

    @JsonProperty("truckid")
    public String truckId;

    @JsonProperty("uid")
    public String uid;

    public static String getChannelName() {
        return "实时视频消息推送";
    }

    @Override
    public int getNotificationMId() {
        // Equal uids give equal ids; with no uid the current milliseconds are cast to int, keeping
        // only the low 32 bits, so the id can be negative.
        return null == uid ? (int) System.currentTimeMillis() : uid.hashCode();
    }
}
