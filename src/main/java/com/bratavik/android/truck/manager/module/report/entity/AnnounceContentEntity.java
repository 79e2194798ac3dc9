/*
 * Jackson-mapped carousel entry holding a type code and a list of ContentEntity read from "type"
 * and "list". Getter and setter detection is off, so the annotated fields are bound directly, and
 * null fields are left out on output.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 轮播内容
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility =
        JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AnnounceContentEntity {

    /**
     * 轮播展示内容
     */
    @JsonProperty("list")
    private List<ContentEntity> mList;

    /**
     * 类型
     */
    @JsonProperty("type")
    private int mType;

    public List<ContentEntity> getList() {
        return mList;
    }

    /**
     * Stays 0 when "type" is absent, since the field is a primitive int.
     */
    public int getType() {
        return mType;
    }

    public void setList(List<ContentEntity> mList) {
        this.mList = mList;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

}
