/*
 * Jackson model of trailer counts by state: total, unbound and unused, on the way, stopped on the
 * way, in warehouse, at station and under maintenance, plus a url.
 */
package com.bratavik.android.truck.manager.module.trailer.model;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Each count is an int, so a key missing from the JSON reads as 0; a null url is left out on
 * write.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerStatusCount {

    /**
     * 车辆总数
     */
    @JsonProperty("total")
    public int total;

    /**
     * 不绑定未使用车辆总数
     */
    @JsonProperty("unbinguse")
    public int unbindUse;

    /**
     * 在途
     */
    @JsonProperty("ontheway")
    public int onTheWay;

    /**
     * 途中停靠
     */
    @JsonProperty("waystop")
    public int wayStop;

    /**
     * 在仓库
     */
    @JsonProperty("warehouse")
    public int warehouse;

    /**
     * 在站场
     */
    @JsonProperty("station")
    public int station;

    /**
     * 维修车辆
     */
    @JsonProperty("maintenance")
    public int maintenance;

    /**
     * url
     */
    @JsonProperty("url")
    public String url;
}
