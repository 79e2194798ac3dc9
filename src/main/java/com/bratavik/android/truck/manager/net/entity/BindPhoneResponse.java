package com.bratavik.android.truck.manager.net.entity;

/**
 * Result of binding a phone number.
 */
public class BindPhoneResponse extends BaseSingleEntityResponse<BindPhoneEntity> {

    private static final long serialVersionUID = 1L;
}
