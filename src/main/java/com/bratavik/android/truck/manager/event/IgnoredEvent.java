package com.bratavik.android.truck.manager.event;

/**
 * Posted to web pages that ignore it: keeps their subscriber registered.
 */
public class IgnoredEvent {
}
