/*
 * Holds one server-sent option, the int result, and is Serializable so it can be passed or stored
 * in serialized form.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 是否自动聚合, 后台返回配置项目
 */
 public class PolymerizationOptionEntity implements Serializable {

    /**
     * Known values of result; setResult and JSON parsing accept any int without checking it
     * against them.
     */
    public static final int POLYMERIZATION_TYPE = 0x00;
    public static final int POLYMERIZATION_TYPE_WIHT_LARGEST_SCALE = 0x01;
    public static final int POLYMERIZATION_TYPE_NONE = 0x02;

    @JsonProperty("result")
    private int mResult;

    private static final long serialVersionUID = 1L;

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        this.mResult = result;
    }
}
