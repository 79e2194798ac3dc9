/*
 * Carries a platform name and a secretMsg string under the JSON keys platform and secretMsg, with
 * PLATFORM_ANDROID as the value for Android. Jackson reads and writes the private fields directly
 * and omits any that are null.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SecretThirdPartEntity {
    /**
     * 平台安卓
     */
    public static final String PLATFORM_ANDROID = "android";

    /**
     * 发起跳转时的平台
     */
    @JsonProperty("platform")
    private String mPlatform;

    /**
     * 加密参数
     */
    @JsonProperty("secretMsg")
    private String mSecretMsg;

    public String getPlatform() {
        return mPlatform;
    }

    public String getSecretMsg() {
        return mSecretMsg;
    }

    /**
     * Accepts any string; the value PLATFORM_ANDROID is not enforced.
     */
    public void setPlatform(String platform) {
        this.mPlatform = platform;
    }

    public void setSecretMsg(String secretMsg) {
        this.mSecretMsg = secretMsg;
    }
}
