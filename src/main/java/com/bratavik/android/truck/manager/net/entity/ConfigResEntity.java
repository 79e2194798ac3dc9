/*
 * Binds two lists of AtomicResEntity from "message_center" and "notice_center", with Jackson using
 * the fields directly. Unlike the list replies above, the getters return the stored list itself,
 * so they give null when a key is missing and callers must check for it.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.Nullable;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ConfigResEntity {

    @JsonProperty("message_center")
    private List<AtomicResEntity> mMessageCenter;

    @JsonProperty("notice_center")
    private List<AtomicResEntity> mNoticeCenter;

    @Nullable
    public List<AtomicResEntity> getMessageCenter() {
        return mMessageCenter;
    }

    @Nullable
    public List<AtomicResEntity> getNoticeCenter() {
        return mNoticeCenter;
    }

    /**
     * Accepts null, which the getters later return unchanged.
     */
    public void setMessageCenter(@Nullable List<AtomicResEntity> messageCenter) {
        mMessageCenter = messageCenter;
    }

    public void setNoticeCenter(@Nullable List<AtomicResEntity> noticeCenter) {
        mNoticeCenter = noticeCenter;
    }
}
