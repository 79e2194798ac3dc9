package com.bratavik.android.truck.manager.net.entity;

/**
 * <h3>描述</h3>
 * 获取微众银行SDK验证码响应实体。
 * <p>
 */
public class WeBankSdkVerifyCodeResponse extends BaseSingleEntityResponse<WeBankSdkVerifyCodeEntity> {
}
