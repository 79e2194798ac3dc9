/*
 * Jackson 1.x model of a WeChat token reply that binds access_token, openid and unionid to private
 * fields. Getter and setter auto-detection is switched off, so only the annotated fields take part
 * in mapping, and null fields are left out when the object is written to JSON. The public setters
 * let code fill the object by hand.
 */
package com.bratavik.android.truck.manager.net.entity.wechat;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 定义微信返回的令牌信息
 * 
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class WeChatAccessTokenResponse extends BaseWeChatResponse {

    /**
     * The mapping follows the annotation value, so the field and accessor names can be changed
     * without affecting the JSON key; changing the value breaks parsing of the reply.
     */
    @JsonProperty(value = "access_token")
    private String mAssessToken;
    @JsonProperty(value = "openid")
    private String mOpenId;
    @JsonProperty(value = "unionid")
    private String mUnionId;

    /**
     * 获取获取到的凭证
     * 
     * @return 获取到的凭证
     */
    public String getAssessToken() {
        return mAssessToken;
    }

    /**
     * 获取用户ID
     * 
     * @return 用户ID
     */
    public String getOpenId() {
        return mOpenId;
    }

    /**
     * 获取用户统一ID
     * 
     * @return 用户统一ID
     */
    public String getUnionId() {
        return mUnionId;
    }

    /**
     * 设置凭证
     * 
     * @param token 凭证信息
     */
    public void setAssessToken(String token) {
        mAssessToken = token;
    }

    /**
     * 设置用户ID
     * 
     * @param openId 用户ID
     */
    public void setOpenId(String openId) {
        mOpenId = openId;
    }
    
    /**
     * 设置用户统一ID
     * 
     * @param unionId 用户统一ID
     */
    public void setUnionId(String unionId) {
        mUnionId = unionId;
    }
}
