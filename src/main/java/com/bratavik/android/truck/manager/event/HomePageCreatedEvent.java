package com.bratavik.android.truck.manager.event;

/**
 * Posted when the home page was created.
 */
public class HomePageCreatedEvent {
}
