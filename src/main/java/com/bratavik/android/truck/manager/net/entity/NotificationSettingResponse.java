package com.bratavik.android.truck.manager.net.entity;

/**
 * Notification setting of the account.
 */
public class NotificationSettingResponse extends BaseSingleEntityResponse<NotificationSettingEntity> {

    private static final long serialVersionUID = 1L;
}
