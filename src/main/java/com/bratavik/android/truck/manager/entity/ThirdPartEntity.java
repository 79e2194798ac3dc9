/*
 * Names a target by appkey and passes along a params string, both bound by Jackson to private
 * fields with accessor detection off. The params string is held as an opaque value, and null
 * values are omitted on write.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ThirdPartEntity {
    /**
     * 跳转到第三方应用的标识
     */
    @JsonProperty("appkey")
    private String mAppKey;

    /**
     * 跳转时使用的参数
     */
    @JsonProperty("params")
    private String mParams;

    public String getAppKey() {
        return mAppKey;
    }

    public String getParams() {
        return mParams;
    }

    public void setAppKey(String appKey) {
        this.mAppKey = appKey;
    }

    public void setParams(String params) {
        this.mParams = params;
    }
}
