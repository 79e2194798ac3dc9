/*
 * Parses a followed-truck status update from JSON into a truck id and a boolean follow flag.
 * Auto-detection ignores getters and accepts setters of any visibility, and null fields are left
 * out when the object is written. fromJson returns null instead of throwing when parsing fails.
 */
package com.bratavik.android.truck.manager.module.myteam.model;

import com.bratavik.android.truck.manager.util.JsonUtils;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 关注车辆状态更新信息
 *
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.ANY)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckNoticeStatus {

    private static final String TAG = "TruckNoticeStatus";
    private static final boolean DEBUG = false;

    @JsonProperty("truckId")
    public String truckId;

    /**
     * 是否是已关注车辆
     */
    public boolean follow;

    @JsonSetter("follow")
    public void setFollow(int follow) {
        // JSON sends follow as an int and only 1 means followed, e.g. 0 or 2 both give false.
        this.follow = 1 == follow;
    }

    public static TruckNoticeStatus fromJson(String json) {
        TruckNoticeStatus status = null;
        try {
            // A new mapper is created for each call.
            status = JsonUtils.createMapper().readValue(json, TruckNoticeStatus.class);
        } catch (IOException e) {
            // 解析失败时返回 null
        }
        // Null both on bad JSON and on any other IOException, so callers must check for null.
        return status;
    }

    @Override
    public String toString() {
        return "TruckNoticeStatus{" +
                "truckId='" + truckId + '\'' +
                ", isFollow=" + follow +
                '}';
    }
}
