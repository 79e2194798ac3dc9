package com.bratavik.android.truck.manager.net.entity;

/**
 * 登录成功返回参数
 */
public class LoginResponse extends BaseSingleEntityResponse<LoginDataEntity> {

}
