/*
 * Reads a push message's group type from "msggroup" and derives a notification channel id from it.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class BasePushResponse {
    public static final int GROUP_TYPE_NOTICE = 0;
    public static final int GROUP_TYPE_MESSAGE = 1;
    public static final int GROUP_TYPE_CONSULT = 3;
    public static final int GROUP_TYPE_REAL_VIDEO = 4;

    @JsonProperty("msggroup")
    private int mPushGroupType;

    /**
     * Prefixes the group type, so GROUP_TYPE_CONSULT (3) gives "channel:3", and a missing msggroup
     * gives "channel:0".
     */
    public String getNotificationChannelMId() {
        return "channel:" + mPushGroupType;
    }

    public int getPushGroupType() {
        return mPushGroupType;
    }

    /**
     * Returns 0 for every push, whatever its group.
     */
    public int getNotificationMId() {
        return 0;
    }
}
