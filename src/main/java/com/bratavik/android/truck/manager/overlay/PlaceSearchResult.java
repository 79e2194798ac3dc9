/*
 * A place-search hit with its city, keyword, address, point-of-interest name, position and
 * district, serialized by Jackson through its annotated fields. Every string starts as "" rather
 * than null.
 */
package com.bratavik.android.truck.manager.overlay;

import android.text.TextUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 包含了位置信息以及兴趣点的数据集合
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PlaceSearchResult implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 所在城市
     */
    @JsonProperty("city")
    public String city = "";
    /**
     * 关键词
     */
    @JsonProperty("key")
    public String key = "";
    /**
     * 地址
     */
    @JsonProperty("address")
    public String address = "";
    /**
     * 兴趣点名称
     */
    @JsonProperty("name")
    public String name = "";
    /**
     * 地理位置
     */
    @JsonProperty("position")
    public Coordinate position;
    /**
     * 所在区县
     */
    @JsonProperty("district")
    public String district = "";


    /**
     * Prefers the street address. When address is null or empty, it joins city and district with
     * no separator, so city "A" and district "B" give "AB", and all defaults give "".
     */
    public String getFullAddress() {
        if (TextUtils.isEmpty(this.address)) {
            return city.concat(district);
        } else {
            return this.address;
        }
    }
}
