package com.bratavik.android.truck.manager.event;

/**
 * Posted to close the web page.
 */
public class CloseEvent {
}
