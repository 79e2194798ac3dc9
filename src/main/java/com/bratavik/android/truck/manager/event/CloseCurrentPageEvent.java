package com.bratavik.android.truck.manager.event;

/**
 * Posted by a web page to close the current page.
 */
public class CloseCurrentPageEvent {
}
