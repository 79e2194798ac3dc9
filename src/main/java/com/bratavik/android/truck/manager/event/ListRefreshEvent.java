package com.bratavik.android.truck.manager.event;

/**
 * Posted to refresh the notification list.
 */
public class ListRefreshEvent {
}
