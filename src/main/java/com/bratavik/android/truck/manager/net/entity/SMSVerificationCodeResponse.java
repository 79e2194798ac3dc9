package com.bratavik.android.truck.manager.net.entity;

/**
 * <h3>描述</h3>
 * 获取短信验证码响应实体。
 * <p>
 */
public class SMSVerificationCodeResponse extends BaseSingleEntityResponse<SMSVerificationCodeEntity> {
}
