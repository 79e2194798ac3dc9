/*
 * Holds one channel's id, status code and message id, which Jackson maps to and from JSON through
 * the annotated fields because getter and setter auto-detection is off. The fields are primitives
 * and never null, so NON_NULL inclusion still writes all three.
 */
package com.bratavik.android.truck.manager.net.entity.smarteye;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 通道实体类.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ChannelEntity {
    /**
     * Named values for mStatus, 0 to 6, in the same order as the list on getStatus. Nothing here
     * checks that a received or set status falls in this range.
     */
    public static final int STATUS_TYPE_NORMAL = 0;
    public static final int STATUS_TYPE_CONNECT_ABNORMAL = 1;
    public static final int STATUS_TYPE_CONNECT_TO_PLATFORM_ABNORMAL = 2;
    public static final int STATUS_TYPE_LOAD_TF_CARD_FAILED = 3;
    public static final int STATUS_TYPE_TF_CARD_IS_BROKEN = 4;
    public static final int STATUS_TYPE_FATIGUE_RECOGNTION_CONNECT_ABNORMAL = 5;
    public static final int STATUS_TYPE_OTHERS = 6;

    @JsonProperty("channelId")
    private int mChannelId;

    @JsonProperty("status")
    private int mStatus;

    /**
     * Read as a long, so message ids beyond the int range still fit.
     */
    @JsonProperty("msgId")
    private long mMsgId;

    public int getChannelId() {
        return mChannelId;
    }

    /**
     * 获取状态编码值.
     *
     * @return 数字编码. <br/>
     *      0.正常 <br/>
     *      1.与SD卡连接异常  <br/>
     *      2.与平台连接异常 <br/>
     *      3.无法加载TF卡资源 <br/>
     *      4.TF卡被破坏 <br/>
     *      5.疲劳识别连接异常 <br/>
     *      6.以上都不是, 数据异常 <br/>
     */
    public int getStatus() {
        return mStatus;
    }

    public long getMsgId() {
        return mMsgId;
    }
    
    public void setChannelId(int channelId) {
        mChannelId = channelId;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }
}
