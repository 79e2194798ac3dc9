package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 登录页提交数据后，原生向webapp回传数据
 *
 */
public class LoginResultEntity {
    
    /** 0表示返回首页时不刷新，1刷新 */
    @JsonProperty("isSuc")
    public int mIsSuccess;
}
