/*
 * Jackson-mapped carousel payload that pairs the "carousel" array of AnnounceContentEntity with
 * the "setting" object read into SwitchTimeEntity.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Accessor detection is off, so Jackson reads and writes the two annotated private fields, and a
 * null list or setting is omitted when serializing.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility =
        JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AnnounceEntity {
    /**
     * 轮播内容
     */
    @JsonProperty("carousel")
    private List<AnnounceContentEntity> mAnnounceList;

    /**
     * 设置信息
     */
    @JsonProperty("setting")
    private SwitchTimeEntity mSwitchTimeEntity;

    /**
     * Null when the payload had no "carousel" key.
     */
    public List<AnnounceContentEntity> getAnnounceList() {
        return mAnnounceList;
    }

    public SwitchTimeEntity getSwitchTimeEntity() {
        return mSwitchTimeEntity;
    }

    public void setAnnounceList(List<AnnounceContentEntity> mAnnounceList) {
        this.mAnnounceList = mAnnounceList;
    }

    public void setSwitchTimeEntity(SwitchTimeEntity mSwitchTimeEntity) {
        this.mSwitchTimeEntity = mSwitchTimeEntity;
    }

}
