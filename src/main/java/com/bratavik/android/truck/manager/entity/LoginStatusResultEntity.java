package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 是否处于登录界面的体验状态(非登录状态的一种，是否为体验状态)
 *
 */
public class LoginStatusResultEntity {

    /** 0 表示 非体验状态， 1 为体验状态 */
    @JsonProperty("isExperience")
    public int mIsExperience;
}
