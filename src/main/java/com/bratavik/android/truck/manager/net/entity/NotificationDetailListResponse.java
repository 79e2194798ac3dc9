package com.bratavik.android.truck.manager.net.entity;

/**
 * Notifications of a truck or driver.
 */
public class NotificationDetailListResponse extends BaseListResponse<NotificationDetailEntity> {

    private static final long serialVersionUID = 1L;
}
