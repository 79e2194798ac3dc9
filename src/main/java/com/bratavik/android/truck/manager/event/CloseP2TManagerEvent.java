package com.bratavik.android.truck.manager.event;

/**
 * Posted by a web page to close the talk-back (P2T) manager.
 */
public class CloseP2TManagerEvent {
}
