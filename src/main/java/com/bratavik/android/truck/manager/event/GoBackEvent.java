package com.bratavik.android.truck.manager.event;

/**
 * Posted by a web page to go back.
 */
public class GoBackEvent {
}
