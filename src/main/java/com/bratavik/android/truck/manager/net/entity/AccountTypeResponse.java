package com.bratavik.android.truck.manager.net.entity;

/**
 * 获取账户的类型的实体类
 */
public class AccountTypeResponse extends BaseSingleEntityResponse<AccountTypeEntity> {
}
