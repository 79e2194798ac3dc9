/*
 * Carries a notice id and a truck id as a JSON object with the keys noticeid and truckid. Jackson
 * reads and writes the two private fields directly, because the class annotation turns off getter
 * and setter detection. Null fields are left out when the object is serialized.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 通知中心相关照片查询
 *
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class NoticePhotoEntity {
    /**
     * 消息id
     */
    @JsonProperty("noticeid")
    private String mNoticeId;

    /**
     * 车辆id
     */
    @JsonProperty("truckid")
    private String mTruckId;

    public String getNoticeId() {
        return mNoticeId;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setNoticeId(String noticeId) {
        this.mNoticeId = noticeId;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }
}
