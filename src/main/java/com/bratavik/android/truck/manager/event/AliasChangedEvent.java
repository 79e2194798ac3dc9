package com.bratavik.android.truck.manager.event;

/**
 * Posted when truck aliases changed.
 */
public class AliasChangedEvent {
}
