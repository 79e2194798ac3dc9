package com.bratavik.android.truck.manager.event;

/**
 * Posted when the subscription state changed.
 */
public class SubscribeStateEvent {
}
