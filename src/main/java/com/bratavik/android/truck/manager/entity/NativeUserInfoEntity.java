/*
 * Carries four public strings to or from JSON under the keys userId, userName, orgCode and
 * orgName.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 原生用户信息透传数据类
 *
 */
public class NativeUserInfoEntity {
    
    @JsonProperty("userId")
    public String mUserId;
    
    @JsonProperty("userName")
    public String mUserName;
    
    @JsonProperty("orgCode")
    public String mOrgCode;
    
    @JsonProperty("orgName")
    public String mOrgName;
}
