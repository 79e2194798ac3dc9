package com.bratavik.android.truck.manager.event;

/**
 * Posted to refresh the notifications.
 */
public class NotificationRefreshEvent {
}
