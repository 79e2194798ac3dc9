/*
 * Holds the card type code and link that Jackson reads from JSON and writes back to it. The int
 * constants name the card kinds that the type field can carry.
 */
package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BaseCardTypeEntity {

    // 文字卡片
    public static final int TYPE_TEXT = 1;
    // 地址详情
    public static final int TYPE_LOCATION = 2;
    // 周边信息
    public static final int TYPE_NEARBY = 3;
    // 车辆行驶状态
    public static final int TYPE_CAR_RUNNING = 4;
    // 油耗信息
    public static final int TYPE_GAS_COST = 5;
    // 服务到期
    public static final int TYPE_SERVICE_EXPIRED = 10;
    // 综合服务卡片
    public static final int TYPE_SERVICE_COMBINE = 7;
    // 车辆安防
    public static final int TYPE_CAR_SECURITY = 8;


    /**
     * The constant values run 1, 2, 3, 4, 5, 7, 8, 10, 11, with gaps and not in order, so a type
     * code cannot be used as a list index or as a bound.
     */
    public static final int TYPE_COMBINED = 11;

    @JsonProperty("url")
    private String mUrl;

    /**
     * If the JSON has no type key this stays 0, which matches none of the constants above.
     */
    @JsonProperty("type")
    private int mType;

    public int getType() {

        return mType;
    }

    public String getUrl() {

        return mUrl;
    }

    public void setType(int type) {

        mType = type;
    }

    public void setUrl(String url) {

        mUrl = url;
    }
}
