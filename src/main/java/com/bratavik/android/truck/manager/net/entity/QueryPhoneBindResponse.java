package com.bratavik.android.truck.manager.net.entity;

/**
 * Whether the account's phone number is bound ("data.success").
 */
public class QueryPhoneBindResponse extends BaseSingleEntityResponse<SimpleResultEntity> {

    private static final long serialVersionUID = 1L;
}
