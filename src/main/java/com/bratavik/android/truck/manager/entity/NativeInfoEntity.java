/*
 * Pairs an int type with a payload of type T, under the JSON keys type and data.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 通知通用实体
 */
public class NativeInfoEntity<T> {
    @JsonProperty("type")
    public int mType;
    
    @JsonProperty("data")
    public T mData;
}
